/*
 * Card bean for a list entry about a user's vote, with profile fields, a vote time, content and a
 * tractate id; it reports card type 33 and no exposure data.
 */
package com.torlelia.zhensuo.module.msg.bean;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.common.cards.bean.LiveItemBean780;

public class VoteItem extends CardBean {

    public String url;
    public String nickname;
    public String portrait;
    public String image;
    public int user_id;
    public int membership_level;
    public String vote_time;
    public String type;
    public String content;
    public int tractate_id;
    public LiveItemBean780.UserBean user;

    @Override
    public int getCardType() {
        return 33;
    }

    @Override
    public String getUniqueId() {
        // Joins user id and url, e.g. user 5 with url "u" gives "5&&u"; a null url yields the text
        // "null" in the key.
        return user_id + "&&" + url;
    }

    @Override
    public String getExposure() {
        return null;
    }
}
