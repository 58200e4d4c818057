package com.torlelia.zhensuo.module.welfare.bean;

public class CouponInfoBean {
    public String desc;
}
