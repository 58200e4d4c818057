/*
 * Holds a slide's type code, image, url, filter_q, name and id.
 */
package com.torlelia.zhensuo.module.topic.bean;

public class TopicSlide {
    public int slide_type;
    public String slide_img;
    public String url;
    public String filter_q;
    public String name;
    public String id;
}
