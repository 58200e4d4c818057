/*
 * Groups the slide, special, diary and topic lists and one IndexAlert into a single response
 * object.
 */
package com.torlelia.zhensuo.module.topic.bean;

import java.util.List;

public class Index {
    public List<TopicSlide> slides;
    public List<TopicSpecial> specials;
    public List<DiaryItem> diaries;
    public List<TopicItem> topics;
    public IndexAlert alert;
}
