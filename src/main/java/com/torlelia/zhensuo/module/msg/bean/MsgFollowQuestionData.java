/*
 * Adapts a question card list to the list model: the count is the list size or 0 when null, and
 * the same list, possibly null, is returned as data.
 */
package com.torlelia.zhensuo.module.msg.bean;

import com.selledex.common.mvp.model.BaseListModel;
import com.torlelia.zhensuo.common.cards.bean.PersonalQuestionCardBean;

import java.util.List;

public class MsgFollowQuestionData implements BaseListModel {

    public List<PersonalQuestionCardBean> result;

    @Override
    public int getTotalCount() {
        return result != null ? result.size() : 0;
    }

    @Override
    public List getListData() {
        return result;
    }

}
