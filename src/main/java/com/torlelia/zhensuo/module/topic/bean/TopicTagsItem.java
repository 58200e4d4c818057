/*
 * Holds a tag's name, filter_q and id; TopicDetailBean keeps a list of these as tags.
 */
package com.torlelia.zhensuo.module.topic.bean;

public class TopicTagsItem {
    public String name;
    public String filter_q;
    public String id;
}
