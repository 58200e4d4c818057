package com.torlelia.zhensuo.module.topic.bean;

import java.util.List;

/**
 * A saved draft of a discussion post: text, images, tags and its zone tag.
 */
public class DraftDetailBean {
    public String content;
    public List<TopicImage> images;
    public List<CommonTag> tags;
    public int zone_tag_id;
}
