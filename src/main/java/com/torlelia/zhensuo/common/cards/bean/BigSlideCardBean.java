/*
 * Holds a card with user fields, a list of CommonEntrance slides and one banner entry, reported as
 * card type 14.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.common.bean.UserLevel;
import com.torlelia.zhensuo.module.topic.bean.CommonEntrance;

import java.util.List;

public class BigSlideCardBean extends CardBean {
    public String user_id;
    public String nickname;
    public String describe;
    public UserLevel user_level;
    public String portrait;
    public List<CommonEntrance> slides;
    public String exposure;
    public CommonEntrance banner;

    @Override
    public String getUniqueId() {
        // Always null, so no instance can be told apart by unique id.
        return null;
    }

    @Override
    public int getCardType() {
        return 14;
    }

    @Override
    public String getExposure() {
        // Null or empty exposure comes back as "".
        return TextUtils.isEmpty(exposure) ? "" : exposure;
    }

}
