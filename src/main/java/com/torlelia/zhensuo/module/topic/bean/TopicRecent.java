package com.torlelia.zhensuo.module.topic.bean;

/**
 * Something the user wrote recently; type 0 is a topic.
 */
public class TopicRecent {
    public int type;
    public String title;
    public String image;
}
