/*
 * A card item that reports card type 36 and returns null for both its exposure string and its
 * unique id.
 */
package com.torlelia.zhensuo.module.msg.bean;

import com.selledex.base.bean.CardBean;

import java.io.Serializable;

public class BottomLineItem extends CardBean implements Serializable {
    @Override
    public int getCardType() {
        return 36;
    }

    @Override
    public String getExposure() {
        return null;
    }

    @Override
    public String getUniqueId() {
        return null;
    }
}
