package com.torlelia.zhensuo.module.home.bean;

/**
 * One special-offer banner of the home header; countdown is the seconds left.
 */
public class HomeWelfareSpecialBean {
    public String title;
    public String slide_img;
    public int countdown;
    public String banner_id;
    public String special_id;
    public String slide_url;
}
