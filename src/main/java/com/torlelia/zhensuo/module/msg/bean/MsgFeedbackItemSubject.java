package com.torlelia.zhensuo.module.msg.bean;

import com.torlelia.zhensuo.module.topic.bean.TopicImage;

import java.io.Serializable;
import java.util.List;

/**
 * The feedback that opened a feedback conversation: its text, order and pictures.
 */
public class MsgFeedbackItemSubject implements Serializable {
    public String text;
    public String order_desc;
    public List<TopicImage> images;
}
