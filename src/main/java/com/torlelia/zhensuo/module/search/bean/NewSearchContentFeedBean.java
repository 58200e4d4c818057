package com.torlelia.zhensuo.module.search.bean;

import com.selledex.base.bean.CardBean;

import java.util.List;

/**
 * A diary, answer or article (type) among the older content search's results: its title, text,
 * author, city, votes and pictures, and the page it opens (url).
 */
public class NewSearchContentFeedBean extends CardBean {
    public String id;
    public String type;
    public String title;
    public String content;
    public String author;
    public String city;
    public int votes;
    public String url;
    public List<Images> images;
    public String exposure;

    public static class Images {
        public String image_thumb;
    }

    @Override
    public int getCardType() {
        return 26;
    }

    @Override
    public String getExposure() {
        return exposure;
    }

    @Override
    public String getUniqueId() {
        return type + id;
    }
}
