package com.torlelia.zhensuo.module.topic.bean;

/**
 * Whether a diary entry may be deleted: one with comments may not, and message says why.
 */
public class TopicCheck {
    public boolean have_comments;
    public String message;
}
