/*
 * Holds a channel's id, name, icon, url and list of images.
 */
package com.torlelia.zhensuo.module.topic.bean;

import java.util.List;

public class TopicChannel {
    public String name;
    public String icon;
    public List<TopicImage> images;
    public int id;
    public String url;
}
