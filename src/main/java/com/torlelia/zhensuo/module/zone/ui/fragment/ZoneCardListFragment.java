package com.torlelia.zhensuo.module.zone.ui.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.R2;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseFragment3;
import unnamed.CardAdapter;

/**
 * A card tab of the older zone page (ZoneDetailActivity), paged like ZoneDiaryFragment: the
 * activity loads each page and hands it in through loadData. Its subclasses name the page's cards
 * and their provider.
 */
public abstract class ZoneCardListFragment extends BaseFragment3 {
    @BindView(R2.id.recycler_view_detail)
    public RecyclerView recyclerView;
    public CardAdapter adapter;
    public LinearLayoutManager layoutManager;

    /** This tab's cards of a page (null: none). */
    abstract List<? extends CardBean> cardsOf(ZoneDetailBean detailBean);

    /** Registers the provider that draws this tab's cards. */
    abstract void addProviders(CardAdapter adapter);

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
        List<? extends CardBean> page = cardsOf(detailBean);
        if (page != null) {
            cards.addAll(page);
        }
        if (adapter == null) {
            adapter = new CardAdapter(getActivity(), cards);
            addProviders(adapter);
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
