package com.torlelia.zhensuo.module.topic.bean;

import java.util.List;

/**
 * The tags offered when writing a topic: the user's own and the hot recommended ones.
 */
public class TopicCreateTagsData {
    public List<CommonTag> my_tags;
    public List<CommonTag> hot_recommend_tags;
}
