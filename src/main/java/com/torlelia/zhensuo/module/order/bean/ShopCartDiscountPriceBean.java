package com.torlelia.zhensuo.module.order.bean;

/**
 * Discount of the selected cart services, in yuan.
 */
public class ShopCartDiscountPriceBean {
    public String pre_deduction;
}
