/*
 * Adapts the question cards in the result field to BaseListModel, where the total count is the
 * size of that list alone.
 */
package com.torlelia.zhensuo.common.bean;

import com.selledex.common.mvp.model.BaseListModel;
import com.torlelia.zhensuo.common.cards.bean.PersonalQuestionCardBean;

import java.util.List;

public class QuestionItemInfo implements BaseListModel<PersonalQuestionCardBean> {
    public List<PersonalQuestionCardBean> result;

    @Override
    public int getTotalCount() {
        // A null result counts as 0.
        if (result != null) {
            return result.size();
        }
        return 0;
    }

    @Override
    public List<PersonalQuestionCardBean> getListData() {
        return result;
    }
}
