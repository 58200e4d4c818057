/*
 * Adapts a live card list to the list model: the count is the list size or 0 when null, and the
 * same list, possibly null, is returned as data.
 */
package com.torlelia.zhensuo.module.msg.bean;

import com.selledex.common.mvp.model.BaseListModel;
import com.torlelia.zhensuo.common.cards.bean.LiveCardBean;

import java.util.List;

/**
 * 消息关注-直播
 */
public class MsgFollowLiveData implements BaseListModel {

    public List<LiveCardBean> live;

    @Override
    public int getTotalCount() {
        return live != null ? live.size() : 0;
    }

    @Override
    public List getListData() {
        return live;
    }
}
