/*
 * Card bean for one video in a feed, holding the author, cover, counts, tags, comments and follow
 * state as public fields.
 */
package com.torlelia.zhensuo.module.home.bean;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.common.bean.UserLevel;
import com.torlelia.zhensuo.module.topic.bean.ActivityTopicTagBean;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;

import java.util.List;

public class HomeVideoBean extends CardBean {
    public int id;
    public String video_url;
    public String uname;
    public String portrait;
    public String video_cover;
    public int vote_num;
    public int reply_num;
    public int view_num;
    public boolean is_voted;
    /**
     * 视频标题
     */
    public String content;
    public List<CommonTag> tags;
    public int user_id;
    public UserLevel user_level;
    public ActivityTopicTagBean activity;
    public String reason;
    public String reason_jump;
    public String tip;
    public List<com.torlelia.zhensuo.module.topic.bean.SelectedComment> comments;
    public String membership_level;
    public boolean need_update;
    public boolean is_following;

    @Override
    public String getUniqueId() {
        // The int id becomes the string id, so 42 gives "42" and the unique id depends only on id.
        return id + "";
    }

    @Override
    public int getCardType() {
        // Every video bean has the fixed card type 3, and getExposure always returns null.
        return 3;
    }

    @Override
    public String getExposure() {
        return null;
    }
}
