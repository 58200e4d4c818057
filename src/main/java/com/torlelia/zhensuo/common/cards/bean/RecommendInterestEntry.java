/*
 * One entry of a RecommendInterest list, holding a name, an images string and a link. It returns
 * card type 0, its exposure as stored, and null as its unique id.
 */
package com.torlelia.zhensuo.common.cards.bean;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.common.bean.IData;

public class RecommendInterestEntry extends CardBean implements IData {
    public String name;
    public String images;
    public String gm_url;
    public String exposure;

    @Override
    public int getCardType() {
        return 0;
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
