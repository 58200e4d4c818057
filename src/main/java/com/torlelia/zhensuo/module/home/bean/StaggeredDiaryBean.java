/*
 * Public-field holder for a diary card: author details, a list of images, vote count, voted and
 * following flags, tags and a reason string.
 */
package com.torlelia.zhensuo.module.home.bean;

import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.TopicImage;

import java.util.List;

public class StaggeredDiaryBean {
    public String id;
    public String user_id;
    public String content;
    public String user_nickname;
    public String portrait;
    public String doctor_id;
    public String membership_level;
    /**
     * A list of images, where the topic holder carries a single image.
     */
    public List<TopicImage> images;
    // 互动相关
    public int vote_num;
    public boolean is_voted;
    public boolean is_following;
    public List<CommonTag> tags;
    public String reason;
}
