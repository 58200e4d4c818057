package com.torlelia.zhensuo.module.welfare.bean;

/**
 * Service feature row (installment, coupons, ...).
 */
public class WelfareFeatures {
    public String name;
    public String content;
    public String sub_content;
    public String feature;
    public String url;
    public String aggregate_url;
    public String desc;
    public int gift_type;
}
