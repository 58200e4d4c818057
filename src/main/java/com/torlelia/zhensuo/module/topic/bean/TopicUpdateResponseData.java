package com.torlelia.zhensuo.module.topic.bean;

/**
 * A topic as loaded for editing.
 */
public class TopicUpdateResponseData {
    public TopicUpdateTopic topic;
}
