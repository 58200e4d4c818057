/*
 * One search-history card: the searched text plus a structured exposure object. getExposure turns
 * that object into JSON text on request.
 */
package com.torlelia.zhensuo.module.search.bean;

import com.selledex.base.bean.CardBean;
import com.selledex.common.bean.ExposureSearchHomeHistoryBean;

import unnamed.JsonUtils;

public class SearchHistoryBean extends CardBean {
    @Override
    public int getCardType() {
        return 0;
    }

    @Override
    public String getUniqueId() {
        return null;
    }

    public String contents;

    public ExposureSearchHomeHistoryBean exposure;
    @Override
    public String getExposure() {
        // A null exposure gives "", never null.
        return exposure == null ? "" : JsonUtils.toJson(exposure);
    }
}
