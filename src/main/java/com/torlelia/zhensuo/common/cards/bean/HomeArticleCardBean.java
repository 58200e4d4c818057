/*
 * Card data for the home article list: card type 11, an article list that HomeArticleListProvider
 * shows horizontally, empty exposure data and a null unique id.
 */
package com.torlelia.zhensuo.common.cards.bean;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.module.home.bean.HomeArticleItemBean;

import java.util.List;

public class HomeArticleCardBean extends CardBean {
    public List<HomeArticleItemBean> article;

    @Override
    public int getCardType() {
        return 11;
    }

    /** These cards carry no exposure data. */
    @Override
    public String getExposure() {
        return "";
    }

    @Override
    public String getUniqueId() {
        // Returns null, so no value identifies one of these cards apart from another.
        return null;
    }
}
