/*
 * Feed card model for a video post, holding its text, video and cover, author details, vote, reply
 * and view counters, topic and tags, and reporting card type 3.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.common.bean.UserLevel;
import com.torlelia.zhensuo.module.topic.bean.ActivityTopicTagBean;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;

import java.util.List;

public class VideoCardBean extends CardBean {
    public int id;
    public String content;
    public String video_url;
    public String video_cover;
    public String portrait;
    public String uname;
    public int user_id;
    public UserLevel user_level;
    public boolean is_voted;
    public int vote_num;
    public int reply_num;
    public ActivityTopicTagBean activity;
    public List<CommonTag> tags;
    public int view_num;
    public String exposure;

    @Override
    public int getCardType() {
        return 3;
    }

    @Override
    public String getUniqueId() {
        // Prefixing "" turns the int into its decimal text, so id 42 becomes "42"; cards with the
        // same id share one unique id.
        return "" + id;
    }

    @Override
    public String getExposure() {
        // Null or empty exposure is returned as "", so callers never receive null from this bean.
        return TextUtils.isEmpty(exposure) ? "" : exposure;
    }
}
