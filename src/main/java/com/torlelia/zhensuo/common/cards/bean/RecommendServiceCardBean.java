/*
 * Wraps a list of RecommendServiceItemCardBean services under card type 30. Its exposure and
 * unique id are both always null.
 */
package com.torlelia.zhensuo.common.cards.bean;

import com.selledex.base.bean.CardBean;

import java.util.List;

public class RecommendServiceCardBean extends CardBean {

    public List<RecommendServiceItemCardBean> services;

    @Override
    public int getCardType() {
        return 30;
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
