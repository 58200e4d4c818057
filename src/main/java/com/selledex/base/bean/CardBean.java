/*
 * Base for list items that report a card type, which doubles as the multi-item view type, plus
 * exposure and unique-id strings.
 */
package com.selledex.base.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public abstract class CardBean implements Serializable, MultiItemEntity {

    public abstract int getCardType();

    @Override
    public int getItemType() {
        return getCardType();
    }

    public abstract String getExposure();

    public abstract String getUniqueId();

    public String getCardId() {
        return "";
    }
}
