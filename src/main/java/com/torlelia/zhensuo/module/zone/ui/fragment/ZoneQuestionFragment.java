package com.torlelia.zhensuo.module.zone.ui.fragment;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.common.cards.QuestionCardProvider;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailBean;

import java.util.List;

import unnamed.CardAdapter;

/**
 * The questions tab of the older zone page (ZoneDetailActivity) (see ZoneCardListFragment).
 */
public class ZoneQuestionFragment extends ZoneCardListFragment {
    @Override
    List<? extends CardBean> cardsOf(ZoneDetailBean detailBean) {
        return detailBean.questions;
    }

    @Override
    void addProviders(CardAdapter adapter) {
        adapter.addProvider(4, new QuestionCardProvider());
    }
}
