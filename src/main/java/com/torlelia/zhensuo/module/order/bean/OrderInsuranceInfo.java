package com.torlelia.zhensuo.module.order.bean;

public class OrderInsuranceInfo {
    public String title;
    public String url;
}
