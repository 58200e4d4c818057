/*
 * Carries a slide card with a nickname, portrait, subtitle and a list of CommonEntrance slides. It
 * reports card type 13, an exposure string that is never null, and id as its unique id, which is
 * null when id is unset.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.module.topic.bean.CommonEntrance;

import java.util.List;

public class SmallSlideCardBean extends CardBean {

    public String id;
    public String nickname;
    public String portrait;
    public String describe;//副标题
    public String exposure;
    public List<CommonEntrance> slides;

    @Override
    public int getCardType() {
        return 13;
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
