/*
 * Holds the data of one diary card and answers the three CardBean queries from its own fields: the
 * card type comes from card_type, the identity from diary_id, and the exposure text from exposure.
 * parseExposure can turn that exposure string into an Exposure object when a caller needs one.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.selledex.common.bean.Exposure;
import com.torlelia.zhensuo.common.bean.UserLevel;
import com.torlelia.zhensuo.module.home.bean.HomeDiaryServiceBean;
import com.torlelia.zhensuo.module.msg.bean.ChatDetailDiaryTag;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.TopicImage;

import java.util.List;

import unnamed.JsonUtils;

public class DiaryCardBean extends CardBean {
    public String user_portrait;
    public String user_id;
    public String diary_id;
    public List<TopicImage> images;
    public String city;
    public boolean show_footer;
    public String video_url;
    public HomeDiaryServiceBean service;
    public String ad_label;
    public boolean is_top;
    public String video_pic;
    public String user_nickname;
    public String content;
    public String url;
    public String diary_name;
    public UserLevel user_level;
    public int view_num;
    public int reply_num;
    public int vote_num;
    public boolean is_voted;
    public String sell_point;
    public String describe;
    public String banner_id;
    public List<CommonTag> tags;
    public String city_name;
    public String ordering;
    public String business_type;
    public int type;
    public List<ChatDetailDiaryTag> tags_new_era;
    public int dairy_mark_tag;
    public String latest_topic_id;
    public String service_city_name;
    public boolean diary_match_starting;
    public String exposure;
    /**
     * Stays 0 unless the payload or a caller sets it, and getCardType returns it unchanged, so
     * this class has no fixed type of its own.
     */
    public int card_type = 0;

    /**
     * Returns null for a null or empty exposure string, and otherwise JSON-parses it into a new
     * Exposure; the result is not stored, so the parse runs again on every call.
     */
    public Exposure parseExposure() {
        if (exposure == null || TextUtils.isEmpty(exposure)) {
            return null;
        } else {
            return JsonUtils.fromJson(this.exposure, Exposure.class);
        }
    }

    @Override
    public int getCardType() {
        return card_type;
    }

    @Override
    public String getUniqueId() {
        return diary_id;
    }

    @Override
    public String getExposure() {
        return TextUtils.isEmpty(this.exposure) ? "" : this.exposure;
    }
}
