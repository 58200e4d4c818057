package com.torlelia.zhensuo.module.search.bean;

import com.torlelia.zhensuo.module.topic.bean.TopicItem;

import java.util.List;

/**
 * A title paired with the posts listed under it (the older search's "more posts").
 */
public class TopicMoreResult {
    public String title;
    public List<TopicItem> topics;
}
