/*
 * Adapts a list of live cards to BaseListModel, counting only the size of that single list.
 */
package com.torlelia.zhensuo.common.bean;

import com.selledex.common.mvp.model.BaseListModel;
import com.torlelia.zhensuo.common.cards.bean.LiveCardBean;

import java.util.List;

public class LiveItemInfo implements BaseListModel<LiveCardBean> {
    public List<LiveCardBean> live;

    @Override
    public int getTotalCount() {
        // With no list the count is 0, and getListData then returns null.
        if (live != null){
            return live.size();
        }
        return 0;
    }

    @Override
    public List<LiveCardBean> getListData() {
        return live;
    }
}
