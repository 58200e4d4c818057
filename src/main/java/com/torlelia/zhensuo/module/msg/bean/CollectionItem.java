/*
 * Card bean for a list entry that carries a user's profile fields, a type, content and a favor
 * time; it reports card type 34 and has no exposure data.
 */
package com.torlelia.zhensuo.module.msg.bean;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.common.cards.bean.LiveItemBean780;

public class CollectionItem extends CardBean {

    public String url;
    public String nickname;
    public String portrait;
    public int user_id;
    public int membership_level;
    public long favor_time;
    public String type;
    public String content;
    public LiveItemBean780.UserBean user;

    @Override
    public int getCardType() {
        return 34;
    }

    @Override
    public String getUniqueId() {
        // Joins user id and favor time, e.g. user 7 with favor_time 1600 gives "7&&1600", so two
        // entries from one user stay distinct only if their times differ.
        return user_id + "&&" + favor_time;
    }

    @Override
    public String getExposure() {
        return null;
    }
}
