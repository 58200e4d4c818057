package com.torlelia.zhensuo.module.welfare.bean;

/**
 * 惠选场景化筛选 entry.
 */
public class WelfareHomeScene {
    public String title;
    public String title_color;
    public String dec;
    public String dec_color;
    public String img;
    public String url;
    public String business_type;
}
