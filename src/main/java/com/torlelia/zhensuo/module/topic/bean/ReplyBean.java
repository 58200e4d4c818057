package com.torlelia.zhensuo.module.topic.bean;

/**
 * The answer to a posted reply: the new reply and its comment, each as a JSON string.
 */
public class ReplyBean {
    public String reply_data;
    public String comment_data;
}
