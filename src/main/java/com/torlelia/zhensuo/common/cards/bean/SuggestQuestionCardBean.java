/*
 * Carries a suggested-questions card with nickname, portrait, description and CommonEntrance
 * slides. It reports card type 16, an exposure string that is never null, and a unique id that is
 * always null.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.module.topic.bean.CommonEntrance;

import java.util.List;

public class SuggestQuestionCardBean extends CardBean {

    public String nickname;
    public String portrait;
    public String describe;
    //副标题
    public String exposure;

    public List<CommonEntrance> slides;

    @Override
    public int getCardType() {
        return 16;
    }

    @Override
    public String getExposure() {
        return TextUtils.isEmpty(exposure) ? "" : exposure;
    }

    @Override
    public String getUniqueId() {
        return null;
    }
}
