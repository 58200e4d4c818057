package com.torlelia.zhensuo.common.bean;

import com.selledex.base.bean.CardBean;

/**
 * A placeholder in a card list that shows nothing, so the cards after it keep their positions
 * (for example where a header sits).
 */
public class EmptyCardBean extends CardBean {
    @Override
    public int getCardType() {
        return -1;
    }

    @Override
    public String getExposure() {
        return "";
    }

    @Override
    public String getUniqueId() {
        return "";
    }
}
