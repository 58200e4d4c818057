package com.torlelia.zhensuo.module.topic.bean;

/**
 * Where a consult (diagnose) request starts from, for the statistics of the consult page.
 */
public class DiagnoseInfoBean {
    public String page_name;
    public String business_id;
    public String referrer;
    public String referrer_id;
}
