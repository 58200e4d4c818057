package com.torlelia.zhensuo.module.home.bean;

/**
 * One article of the home article list.
 */
public class HomeArticleItemBean {
    public String title;
    public String image;
    public String nickname;
    public String area;
    public String url;
}
