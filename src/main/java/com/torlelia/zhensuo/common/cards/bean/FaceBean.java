/*
 * Holds a simple card made of a type, an image and a link. It reports card type 32 and a null
 * unique id, and its exposure string comes back empty rather than null when absent.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;

public class FaceBean extends CardBean {
    public String type;
    public String image;
    public String url;
    public String exposure;

    @Override
    public int getCardType() {
        return 32;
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
