package com.torlelia.zhensuo.module.topic.bean;

/**
 * The answer to posting a new topic or diary entry: its id and feed id, and the tag it went to.
 */
public class TopicNewResponseData {
    public int topic_id;
    public String feed_id;
    public String tag_id;
    public String name;
}
