/*
 * Holds a topic post card: content, images, counts, vote state, author details, tags, an activity
 * tag and live data. It reports card type 1, an exposure string that is never null, and the int id
 * as text for its unique id.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.common.bean.UserLevel;
import com.torlelia.zhensuo.module.home.bean.HomeLiveBean;
import com.torlelia.zhensuo.module.topic.bean.ActivityTopicTagBean;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.TopicImage;

import java.util.List;

public class TopicCardBean extends CardBean {

    public int id;
    public String date;
    public String content;
    public int vote_num;
    public int reply_num;
    public int view_num;
    public int content_type;
    public String operation_record;
    public List<TopicImage> images;
    public boolean is_voted;
    public UserLevel user_level;
    public int user_id;
    public String user_gm_url;
    public String portrait;//user_portrait
    public String uname;//user_name
    public List<CommonTag> tags;
    public ActivityTopicTagBean activity;
    public HomeLiveBean live;//直播和回放


    public String exposure;

    @Override
    public int getCardType() {
        return 1;
    }

    @Override
    public String getExposure() {
        return TextUtils.isEmpty(exposure) ? "" : exposure;
    }


    @Override
    public String getUniqueId() {
        // Appending "" turns the int id into text, so id 305 gives "305" and an unset id gives
        // "0".
        return id + "";
    }

}
