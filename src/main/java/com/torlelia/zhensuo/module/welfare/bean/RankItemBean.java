package com.torlelia.zhensuo.module.welfare.bean;

/**
 * A ranking list entry on the service detail.
 */
public class RankItemBean {
    public String image_url;
    public String title;
    public String url;
}
