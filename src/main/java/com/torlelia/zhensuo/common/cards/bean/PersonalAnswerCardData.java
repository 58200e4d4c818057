package com.torlelia.zhensuo.common.cards.bean;

import com.selledex.common.mvp.model.BaseListModel;

import java.util.List;

/**
 * One page of the user's answers (or favourite answers), and whether it was the last. A list
 * model, so the paged list (SimpleRecyclerFragment) takes the page.
 */
public class PersonalAnswerCardData implements BaseListModel<PersonalAnswerCardBean> {
    public List<PersonalAnswerCardBean> answers;
    public boolean no_more_data;

    @Override
    public int getTotalCount() {
        return answers == null ? 0 : answers.size();
    }

    @Override
    public List<PersonalAnswerCardBean> getListData() {
        return answers;
    }
}
