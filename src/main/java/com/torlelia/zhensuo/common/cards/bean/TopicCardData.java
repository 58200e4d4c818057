package com.torlelia.zhensuo.common.cards.bean;

import java.util.List;

/**
 * One page of the user's favourite diary entries (getMyTopicFavors).
 */
public class TopicCardData {
    public List<TopicItemBean780> topics;
    public boolean no_more_data;
}
