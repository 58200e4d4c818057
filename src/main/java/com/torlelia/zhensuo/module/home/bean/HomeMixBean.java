package com.torlelia.zhensuo.module.home.bean;

import com.torlelia.zhensuo.module.topic.bean.ActivityTopicTagBean;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.SelectedComment;
import com.torlelia.zhensuo.module.topic.bean.SelectedQaComment;
import com.torlelia.zhensuo.module.topic.bean.TopicImage;

import java.util.List;

/**
 * One item of the mixed home feed: a topic, diary or question (item_type), its author, pictures,
 * tags and chosen comments.
 */
public class HomeMixBean {
    public int id;
    public int item_type;
    public String feed_id;
    public String diary_id;
    public String topic_type;
    public int title_style_type;
    public String content;
    public String name;
    public String date;
    public String tip;
    public String reason;
    public String reason_jump;
    public int user_id;
    public String uname;
    public String portrait;
    public String user_nickname;
    public String user_portrait;
    public String membership_level;
    public boolean is_following;
    public boolean need_update;
    public boolean is_voted;
    public int vote_num;
    public int reply_num;
    public int view_num;
    public List<TopicImage> images;
    public List<CommonTag> tags;
    public ActivityTopicTagBean activity;
    public List<SelectedComment> comments;
    public List<SelectedQaComment> comment;
}
