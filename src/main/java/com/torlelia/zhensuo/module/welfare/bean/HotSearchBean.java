/*
 * Card model for a hot search term and its link. getExposure turns a null or empty exposure into
 * "", so callers never get null from it.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;

public class HotSearchBean extends CardBean {

    public String words;
    public String gm_url;
    public String exposure;


    @Override
    public String getUniqueId() {
        return null;
    }

    @Override
    public int getCardType() {
        return 0;
    }

    @Override
    public String getExposure() {
        return TextUtils.isEmpty(exposure) ? "" : exposure;
    }
}
