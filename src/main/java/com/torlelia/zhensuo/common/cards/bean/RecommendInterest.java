/*
 * Groups a title and a list of RecommendInterestEntry items under card type 41, with the exposure
 * string as stored and no unique id.
 */
package com.torlelia.zhensuo.common.cards.bean;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.common.bean.IData;

import java.util.List;

public class RecommendInterest extends CardBean implements IData {
    public String title;
    public List<RecommendInterestEntry> entries;
    /**
     * Holds one more card, of any CardBean subclass, alongside the entries.
     */
    public CardBean replace;
    public String exposure;

    @Override
    public int getCardType() {
        return 41;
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
