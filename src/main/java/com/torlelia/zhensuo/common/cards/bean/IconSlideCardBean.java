/*
 * Holds a row of entrance buttons as a card of fixed type 12. It has a null unique id, and its
 * exposure string falls back to empty when null or empty.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.module.topic.bean.CommonEntrance;

import java.util.List;

public class IconSlideCardBean extends CardBean {
    public List<CommonEntrance> buttons;

    public String exposure;

    @Override
    public int getCardType() {
        return 12;
    }

    @Override
    public String getUniqueId() {
        return null;
    }

    @Override
    public String getExposure() {
        return TextUtils.isEmpty(this.exposure) ? "" : this.exposure;
    }
}
