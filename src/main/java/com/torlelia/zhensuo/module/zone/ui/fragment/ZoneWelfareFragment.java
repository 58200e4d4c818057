package com.torlelia.zhensuo.module.zone.ui.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.R2;
import com.torlelia.zhensuo.common.cards.ServiceCardProvider;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseFragment3;
import unnamed.CardAdapter;

/**
 * The services (welfare) tab of the older zone page (ZoneDetailActivity), paged like ZoneDiaryFragment: the
 * activity loads each page and hands it in through loadData.
 */
public class ZoneWelfareFragment extends BaseFragment3 {
    @BindView(R2.id.recycler_view_detail)
    public RecyclerView recyclerView;
    public CardAdapter adapter;
    public LinearLayoutManager layoutManager;

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_zone_detail_list;
    }

    @Override
    public void initialize() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
    }

    /** The first page (or a pull to refresh) replaces the list; later pages are merged in. */
    public void loadData(ZoneDetailBean detailBean, boolean isPullToRefresh) {
        List<CardBean> cards = new ArrayList<CardBean>();
        if (detailBean.services != null) {
            cards.addAll(detailBean.services);
        }
        if (adapter == null) {
            adapter = new CardAdapter(getActivity(), cards);
            adapter.addProvider(22, new ServiceCardProvider("", "", "", "", "", false, false, false, true, getActivity()));
            recyclerView.setAdapter(adapter);
        } else {
            if (isPullToRefresh) {
                adapter.refresh();
            }
            adapter.addWithoutDuplicate(cards);
        }
    }

    /** Where the next page starts; 0 until the first page has loaded. */
    public int getStartNum() {
        return adapter == null ? 0 : adapter.getStartNum();
    }

    public boolean isDataEmpty() {
        return adapter == null || adapter.getStartNum() == 0;
    }

    // No scroll handling, as in ZoneDiaryFragment.
    public void updateScrollState() {
    }
}
