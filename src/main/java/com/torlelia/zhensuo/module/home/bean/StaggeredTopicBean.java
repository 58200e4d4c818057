/*
 * Public-field holder for a topic card: author details, one image, vote count, voted and following
 * flags, tags and a reason string.
 */
package com.torlelia.zhensuo.module.home.bean;

import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.TopicImage;

import java.util.List;

public class StaggeredTopicBean {
    public String id;
    public String user_id;
    public String content;
    public String user_nickname;
    public String portrait;
    public String doctor_id;
    public String membership_level;
    /**
     * A single image, unlike the diary holder's list.
     */
    public TopicImage image;
    // 互动相关
    public int vote_num;
    public boolean is_voted;
    public boolean is_following;
    public List<CommonTag> tags;
    public String reason;
}
