package com.torlelia.zhensuo.module.topic.bean;

import java.util.List;

/**
 * The text and images of a topic being edited.
 */
public class TopicUpdateTopic {
    public String content;
    public List<TopicImage> images;
}
