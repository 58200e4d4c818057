/*
 * Adapts a diary card list to the list model: the count is the list size, or 0 when the list is
 * null.
 */
package com.torlelia.zhensuo.module.msg.bean;

import com.selledex.common.mvp.model.BaseListModel;
import com.torlelia.zhensuo.common.cards.bean.DiaryCardBean;

import java.util.List;

public class MsgFollowDiaryData implements BaseListModel {

    public List<DiaryCardBean> diary;

    @Override
    public int getTotalCount() {
        return diary != null ? diary.size() :0 ;
    }

    @Override
    public List getListData() {
        // Returns the list itself, which may be null while getTotalCount reports 0.
        return diary;
    }
}
