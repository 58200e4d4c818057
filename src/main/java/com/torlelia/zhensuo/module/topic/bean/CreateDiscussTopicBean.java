package com.torlelia.zhensuo.module.topic.bean;

/**
 * The reply to posting a discussion topic: the new topic's id, which the composer opens next.
 */
public class CreateDiscussTopicBean {
    public String topic_id;
}
