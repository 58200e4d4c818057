package com.torlelia.zhensuo.module.zone.ui.fragment;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.common.cards.ServiceCardProvider;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailBean;

import java.util.List;

import unnamed.CardAdapter;

/**
 * The services (welfare) tab of the older zone page (ZoneDetailActivity) (see ZoneCardListFragment).
 */
public class ZoneWelfareFragment extends ZoneCardListFragment {
    @Override
    List<? extends CardBean> cardsOf(ZoneDetailBean detailBean) {
        return detailBean.services;
    }

    @Override
    void addProviders(CardAdapter adapter) {
        adapter.addProvider(22, new ServiceCardProvider("", "", "", "", "", false, false, false, true, getActivity()));
    }
}
