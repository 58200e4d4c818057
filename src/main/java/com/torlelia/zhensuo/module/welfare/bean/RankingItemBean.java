package com.torlelia.zhensuo.module.welfare.bean;

/**
 * One ranking card (hospital or doctor) of the welfare home.
 */
public class RankingItemBean {
    public String icon;
    public String gm_url;
    public String exposure;
}
