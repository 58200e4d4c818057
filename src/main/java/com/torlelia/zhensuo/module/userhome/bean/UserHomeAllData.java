/*
 * Turns the server's feature list into card beans for a list model. getListData converts the
 * features once and caches the result, and getTotalCount reports the size of that cache.
 */
package com.torlelia.zhensuo.module.userhome.bean;

import com.selledex.base.bean.CardBean;
import com.selledex.common.mvp.model.BaseListModel;
import com.torlelia.zhensuo.common.cards.bean.DataConverter;
import com.torlelia.zhensuo.common.cards.bean.FeaturesItemV7;

import java.util.List;

public class UserHomeAllData implements BaseListModel<CardBean> {

    public List<FeaturesItemV7> features;

    private List<CardBean> dataList;

    @Override
    public List<CardBean> getListData() {
        if (dataList == null) {
            dataList = DataConverter.convertIndexV7Features(features);
        }
        return dataList;
    }

    @Override
    public int getTotalCount() {
        // Returns 0 until getListData has run, even when features is non-empty.
        return dataList != null ? dataList.size() : 0;
    }

}
