/*
 * A user card carrying profile fields, two follow flags, follower, following and vote counts held
 * as strings, icons, and a Link of jump targets for the right side, the following list and the
 * fans list.
 */
package com.torlelia.zhensuo.common.bean;

import com.selledex.base.bean.CardBean;

import java.util.List;

public class UserInfo extends CardBean {

    public String user_id;
    public String nick_name;
    public String gm_url;
    public String portrait;
    public String membership_level; // 会员等级
    public String user_location;
    public String fans_count;
    public String following_count;
    public boolean is_following;
    public boolean is_followed;
    public String vote_count;
    public List<String> icons;
    public String show_location;

    public Link jump_link;
    public String level_icon;

    public static class Link {
        public String right_gm_url;  // 右侧的跳转
        public String follow_gm_url; // 关注的列表跳转
        public String fans_gm_url; // 粉丝的列表跳转
    }

    @Override
    public int getCardType() {
        // Fixed type 0, and getUniqueId and getExposure return null as well.
        return 0;
    }

    @Override
    public String getUniqueId() {
        return null;
    }

    @Override
    public String getExposure() {
        return null;
    }
}
