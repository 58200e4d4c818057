package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.common.bean.UserLevel;

/**
 * Card type 15 of the home feed: a user's face-simulator picture with the author's header, and
 * the page the card opens.
 */
public class FaceSimulatorCardBean extends CardBean {
    public String id;
    public String user_id;
    public String nickname;
    public String portrait;
    public UserLevel user_level;
    public String describe;
    public String image;
    public String url;
    public String exposure;

    @Override
    public int getCardType() {
        return 15;
    }

    @Override
    public String getExposure() {
        return TextUtils.isEmpty(exposure) ? "" : exposure;
    }

    @Override
    public String getUniqueId() {
        return id;
    }
}
