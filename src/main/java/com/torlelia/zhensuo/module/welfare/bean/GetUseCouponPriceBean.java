package com.torlelia.zhensuo.module.welfare.bean;

public class GetUseCouponPriceBean {
    public boolean has_use_coupon_price;
    public String use_coupon_price;
}
