package com.torlelia.zhensuo.module.zone.catelist.data.model;

import java.util.List;

/**
 * One page of posts.
 */
public class TopicListData {
    public List<Topic> tractates;
}
