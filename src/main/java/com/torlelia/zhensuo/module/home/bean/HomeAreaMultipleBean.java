package com.torlelia.zhensuo.module.home.bean;

/**
 * One entry of the home header's multi-icon area: icon, label and the url it opens.
 */
public class HomeAreaMultipleBean {
    public String name;
    public String icon;
    public String url;
}
