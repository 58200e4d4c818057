package com.torlelia.zhensuo.module.home.bean;

/**
 * Small floating activity entry of a home page: its icon and the url it opens.
 */
public class HomePageActivityBean {
    public String id;
    public String icon_image;
    public String url;
}
