/*
 * Holds a live card that carries content, vote and comment counts, a choice cover and a
 * description. It reports card type 6, its int id as text for the unique id, and an exposure
 * string that is never null.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.common.bean.UserLevel;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;

import java.util.List;

public class LiveNewCardBean extends CardBean {
    public String user_portrait;
    /**
     * A plain String; this class defines no status constants of its own.
     */
    public String status;
    public String content;
    public String channel_id;
    public List<CommonTag> tags;
    public boolean is_voted;
    public String audience_num;
    public String exposure;
    public String choice_cover_url;
    public int comment_num;
    public int id;
    public String cover_url;
    public String describe;
    public String user_id;
    public String uname;
    public int vote_num;
    public String title;
    public String topic_id;
    public String url;
    public UserLevel user_level;


    @Override
    public int getCardType() {
        return 6;
    }

    @Override
    public String getUniqueId() {
        return id+"";
    }


    @Override
    public String getExposure() {
        return TextUtils.isEmpty(this.exposure) ? "" : this.exposure;
    }
}
