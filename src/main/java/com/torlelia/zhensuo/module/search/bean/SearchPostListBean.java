package com.torlelia.zhensuo.module.search.bean;

import com.torlelia.zhensuo.module.zone.catelist.data.model.Topic;

import java.util.List;

/**
 * A page of the older search's posts tab: the posts that hold the words, and posts to read next
 * when they are few.
 */
public class SearchPostListBean {
    public List<Topic> search_data;
    public List<Topic> recommend_data;
}
