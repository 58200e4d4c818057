/*
 * Reuses SearchHorServiceBean's fields as a type 30 card, returning the exposure field it inherits
 * and a null unique id.
 */
package com.torlelia.zhensuo.common.cards.bean;

import com.torlelia.zhensuo.module.newsearch.bean.SearchHorServiceBean;

public class RecommendServiceItemCardBean extends SearchHorServiceBean {

    @Override
    public int getCardType() {
        return 30;
    }

    @Override
    public String getExposure() {
        return exposure;
    }

    @Override
    public String getUniqueId() {
        return null;
    }
}
