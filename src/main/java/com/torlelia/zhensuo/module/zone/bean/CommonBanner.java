/*
 * Holds one banner slide parsed from JSON, exposed as a card with no unique id, type 0 and a
 * non-null exposure string.
 */
package com.torlelia.zhensuo.module.zone.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;

/**
 * 上方banner
 */
public class CommonBanner extends CardBean {

    /**
     * id : 6073
     * title : 医生在线
     * ordering : 1
     * business_type : 1
     * action_id : 0
     */

    public String id;
    public String slide_img;
    public String slide_img_big;
    public String title;
    public String slide_url;
    public String ordering;
    public String business_type;
    public String exposure;
    public String app_new_slide_img;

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
        // Both a null and an empty exposure come back as "", so callers of this method never
        // receive null.
        return TextUtils.isEmpty(exposure) ? "" : exposure;
    }
}
