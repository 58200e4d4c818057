/*
 * Wraps a page of PostCard items (tractates) with a no_more_data flag for the list framework.
 * getTotalCount is the size of this page, or 0 when tractates is absent. The raw List type lets
 * getListData return tractates without generics. It reports card type 35, the same value as
 * PostCard.
 */
package com.torlelia.zhensuo.module.personal.bean;

import com.selledex.base.bean.CardBean;
import com.selledex.common.mvp.model.BaseListModel;

import java.util.List;

public class PostCardMode extends CardBean implements BaseListModel {

    public List<PostCard> tractates;

    public boolean no_more_data;

    @Override
    public int getCardType() {
        return 35;
    }

    @Override
    public List getListData() {
        return tractates;
    }

    @Override
    public String getUniqueId() {
        return null;
    }

    @Override
    public String getExposure() {
        return null;
    }

    @Override
    public int getTotalCount() {
        return null == tractates ? 0 : tractates.size();
    }
}
