/*
 * An operation card with icon, title, text and link. It reports card type 11 and no unique id.
 */
package com.torlelia.zhensuo.module.newsearch.bean;

import com.selledex.base.bean.CardBean;
import com.selledex.common.bean.Exposure;

import unnamed.JsonUtils;

public class SearchOperationBean extends CardBean {

    public String icon;
    public String title;
    public String desc;
    public String button_icon;
    public Exposure exposure;
    public String gm_url;
    public int operation_class;
    public int id;

    @Override
    public String getUniqueId() {
        return null;
    }

    @Override
    public String getExposure() {
        // exposure is kept as an Exposure object and turned back into JSON text on each call; null
        // gives an empty string.
        return exposure == null ? "" : JsonUtils.toJson(exposure);
    }

    @Override
    public int getCardType() {
        return 11;
    }
}
