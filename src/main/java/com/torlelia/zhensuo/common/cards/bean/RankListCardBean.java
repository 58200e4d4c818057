/*
 * Carries a ranking card: a user's profile fields plus a list of HomeRankListItemBean slides. It
 * reports card type 10 and an exposure string that is "" when unset.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.common.bean.UserLevel;
import com.torlelia.zhensuo.module.home.bean.HomeRankListItemBean;

import java.util.List;

public class RankListCardBean extends CardBean {
    public String user_id;

    public UserLevel user_level;
    public String nickname;
    public String portrait;
    public String describe;
    public List<HomeRankListItemBean> slides;

    public String exposure;

    @Override
    public int getCardType() {
        return 10;
    }

    @Override
    public String getExposure() {
        return TextUtils.isEmpty(exposure) ? "" : exposure;
    }

    @Override
    public String getUniqueId() {
        // No identity is given: this returns null whatever the fields hold.
        return null;
    }

}
