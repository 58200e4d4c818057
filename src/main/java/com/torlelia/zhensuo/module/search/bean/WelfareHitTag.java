/*
 * Selectable tag card for welfare hits, with an id, a name, a selection state and an exposure
 * string. It reports card type 0 and no unique id.
 */
package com.torlelia.zhensuo.module.search.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;

public class WelfareHitTag extends CardBean {
    public String id;
    public String name;
    public Boolean is_selected = false;
    public String exposure; //埋点

    @Override
    public int getCardType() {
        return 0;
    }

    @Override
    public String getUniqueId() {
        return null;
    }

    @Override
    public String getExposure() {
        // A null or empty value becomes "".
        return TextUtils.isEmpty(exposure) ? "" : exposure;
    }
}
