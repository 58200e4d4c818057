package com.torlelia.zhensuo.module.topic.bean;

import com.selledex.base.bean.CardBean;

import java.util.List;

/**
 * One topic (post) in a list: author, text, images, tags and counters.
 * topic_type "1" marks a post. As a card of the personal post list its card type is 97.
 */
public class TopicItem extends CardBean {
    public static final int CARD_TYPE = 97;

    public int id;
    public String title;
    public String content;
    public String topic_type;
    public int user_id;
    public String uname;
    public String portrait;
    public String membership_level;
    public boolean is_following;
    public boolean need_update;
    public String tip;
    public String reason;
    public String reason_jump;
    public String date;
    public String created_at;
    public int view_num;
    public int vote_num;
    public int reply_num;
    public boolean is_voted;
    public List<TopicImage> images;
    public List<CommonTag> tags;
    public List<SelectedComment> comments;
    public ActivityTopicTagBean activity;
    public String exposure;

    @Override
    public int getCardType() {
        return CARD_TYPE;
    }

    @Override
    public String getExposure() {
        return exposure;
    }

    @Override
    public String getUniqueId() {
        return String.valueOf(id);
    }
}
