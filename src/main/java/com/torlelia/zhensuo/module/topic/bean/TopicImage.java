package com.torlelia.zhensuo.module.topic.bean;

import java.io.Serializable;

/**
 * One image of a topic, diary, answer or card, in the sizes the server sends.
 */
public class TopicImage implements Serializable {
    public String image;
    public String image_half;
    public String image_thumb;
    public String image_wide;
    public String image_name;
    public int image_type;
    public String source_image;
    public String desc;
    public boolean is_cover;
}
