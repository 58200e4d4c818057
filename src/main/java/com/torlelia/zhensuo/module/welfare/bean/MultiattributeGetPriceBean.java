package com.torlelia.zhensuo.module.welfare.bean;

public class MultiattributeGetPriceBean {
    public String price;
    public String pre_payment_price;
}
