package com.torlelia.zhensuo.module.topic.bean;

import java.util.List;

/**
 * One page of the user's posts; no_more_data is set on the last page.
 */
public class TopicItemData {
    public List<TopicItem> topics;
    public boolean no_more_data;
}
