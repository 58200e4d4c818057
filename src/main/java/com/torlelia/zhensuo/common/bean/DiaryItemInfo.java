/*
 * Adapts a diary-card list to BaseListModel, where the total count is just the size of this one
 * list.
 */
package com.torlelia.zhensuo.common.bean;

import com.selledex.common.mvp.model.BaseListModel;
import com.torlelia.zhensuo.common.cards.bean.DiaryCardBean;

import java.util.List;

public class DiaryItemInfo implements BaseListModel<DiaryCardBean> {
    public List<DiaryCardBean> diary;

    @Override
    public int getTotalCount() {
        // A null list gives a count of 0.
        if (diary != null){
            return diary.size();
        }
        return 0;
    }

    @Override
    public List<DiaryCardBean> getListData() {
        return diary;
    }
}
