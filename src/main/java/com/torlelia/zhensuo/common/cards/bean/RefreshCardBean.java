/*
 * Carries a refresh id and text as card type 7, with a null exposure and refresh_id as its unique
 * id.
 */
package com.torlelia.zhensuo.common.cards.bean;

import com.selledex.base.bean.CardBean;

public class RefreshCardBean extends CardBean {

    public String refresh_id;
    public String refresh_text;

    @Override
    public int getCardType() {
        return 7;
    }

    @Override
    public String getExposure() {
        return null;
    }

    @Override
    public String getUniqueId() {
        return refresh_id;
    }
}
