/*
 * A card whose only data is one flag, fixed when the card is built.
 */
package com.torlelia.zhensuo.module.expert.bean;

import com.selledex.base.bean.CardBean;

public class OrganizationSearchHintBean extends CardBean{

    public boolean isSkusLessThan5;

    public OrganizationSearchHintBean(boolean isSkusLessThan5) {
        this.isSkusLessThan5 = isSkusLessThan5;
    }

    /**
     * Type 3 sets this card apart from OrganizationSearchBean, which reports 0.
     */
    @Override
    public int getCardType() {
        return 3;
    }

    @Override
    public String getUniqueId() {
        // No unique id or exposure value is given for this card.
        return null;
    }

    @Override
    public String getExposure() {
        return null;
    }
}
