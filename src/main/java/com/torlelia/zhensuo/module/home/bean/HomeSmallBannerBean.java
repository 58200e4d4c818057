package com.torlelia.zhensuo.module.home.bean;

/**
 * One small banner under the home header: its picture and the url it opens.
 */
public class HomeSmallBannerBean {
    public String id;
    public String slide_img;
    public String slide_url;
}
