package com.torlelia.zhensuo.module.topic.bean;

import java.io.Serializable;
import java.util.List;

import com.torlelia.zhensuo.common.bean.UserLevel;

/**
 * One diary book in a list. type 0 is a diary; any other type is a banner that opens url.
 */
public class DiaryItem implements Serializable {
    public int type;
    public String banner_id;
    public String url;
    public String diary_id;
    public int latest_topic_id;
    public String user_id;
    public String user_nickname;
    public String user_portrait;
    public String membership_level;
    public int author_type;
    public UserLevel user_level;
    public boolean is_following;
    public boolean need_update;
    public String tip;
    public String content;
    public int title_style_type;
    public String video_url;
    public String video_cover;
    public int diary_amount;
    public int view_num;
    public int vote_num;
    public int reply_num;
    public boolean is_voted;
    public List<TopicImage> images;
    public List<CommonTag> tags;
}
