/*
 * Adapts the tractates list of TopicItemBean780 entries to BaseListModel, where the total count is
 * that list's size.
 */
package com.torlelia.zhensuo.common.bean;

import com.selledex.common.mvp.model.BaseListModel;
import com.torlelia.zhensuo.common.cards.bean.TopicItemBean780;

import java.util.List;

public class TopicItemInfo implements BaseListModel<TopicItemBean780> {

    public List<TopicItemBean780> tractates;

    @Override
    public int getTotalCount() {
        // Null tractates count as 0, while getListData returns null.
        if (tractates != null){
            return tractates.size();
        }
        return 0;
    }

    @Override
    public List<TopicItemBean780> getListData() {
        return tractates;
    }
}
