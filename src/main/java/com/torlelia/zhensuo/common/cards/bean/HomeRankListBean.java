/*
 * Card data for a home rank list, carrying its items in rank_list under card type 10, with empty
 * exposure data and a null unique id.
 */
package com.torlelia.zhensuo.common.cards.bean;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.module.home.bean.HomeRankListItemBean;

import java.util.List;

public class HomeRankListBean extends CardBean {
    public List<HomeRankListItemBean> rank_list;

    @Override
    public int getCardType() {
        // Type 10 keeps this card distinct from the article card, which uses 11.
        return 10;
    }

    /** These cards carry no exposure data. */
    @Override
    public String getExposure() {
        return "";
    }

    @Override
    public String getUniqueId() {
        return null;
    }
}
