package com.torlelia.zhensuo.module.home.bean;

import com.torlelia.zhensuo.common.bean.UserLevel;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;

import java.util.List;

/**
 * A live stream or its playback in the featured home feed, which can be voted for. status "1" is live now, "2" a playback.
 */
public class HomeLiveV1Bean {
    public int id;
    public String channel_id;
    public String topic_id;
    public String status;
    public String title;
    public String content;
    public String cover_url;
    public String url;
    public String audience_num;
    public int comment_num;
    public String topic_type;
    public List<CommonTag> tags;
    public String user_id;
    public String uname;
    public String user_portrait;
    public String membership_level;
    public int author_type;
    public UserLevel user_level;
    public boolean is_voted;
    public int vote_num;
}
