package com.torlelia.zhensuo.module.home.bean;

/**
 * One project of a home rank list.
 */
public class HomeRankListItemBean {
    public String title;
    public String image;
    public String id;
    public String url;
    /** The drawable the home page shows behind the item (one of its rank backgrounds). */
    public int imageId;
}
