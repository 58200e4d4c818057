package com.torlelia.zhensuo.module.welfare.bean;

/**
 * Floating side button of the welfare home.
 */
public class WelfareHomeSdiBtnBean {
    public boolean is_show;
    public String img;
    public String name;
    public String url;
}
