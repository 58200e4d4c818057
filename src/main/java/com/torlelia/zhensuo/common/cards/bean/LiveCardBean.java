/*
 * Holds a live broadcast card with its host, channel, cover, tags and status. It reports card type
 * 2, the int id as text for its unique id, and an exposure string that is never null.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.common.bean.UserLevel;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;

import java.util.List;

public class LiveCardBean extends CardBean {
    public String user_portrait;
    public String user_id;
    public String status;
    public String audience_num;
    public String channel_id;
    public String cover_url;
    public String url;
    public String exposure;
    public int id;
    public List<CommonTag> tags;
    public String title;
    public String uname;
    public String topic_id;
    public UserLevel user_level;

    /**
     * status is a String, so these constants must be compared with equals rather than ==.
     */
    public static final String STATUS_LIVE = "1";
    public static final String STATUS_PLAYBACK = "0";
    public static final String STATUS_LIVE_PREPARE = "2";


    @Override
    public int getCardType() {
        return 2;
    }

    @Override
    public String getUniqueId() {
        // For example, an id of 7 gives "7".
        return id+"";
    }


    @Override
    public String getExposure() {
        return TextUtils.isEmpty(this.exposure) ? "" : this.exposure;
    }
}
