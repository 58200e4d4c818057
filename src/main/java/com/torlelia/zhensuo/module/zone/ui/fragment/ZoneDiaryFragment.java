/*
 * Shows diary cards from a ZoneDetailBean in a vertical list. initialize reads the INDEX_GRAY
 * cache flag and sets up the layout manager and a scroll listener. loadDiaries then creates a
 * CardAdapter on its first call, choosing the card provider by that flag; on later calls it runs
 * refresh first for a pull-to-refresh and then adds the diaries. getDiaryStartNum and isDiaryEmpty
 * read the adapter's start number and treat a missing adapter as zero.
 */
package com.torlelia.zhensuo.module.zone.ui.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.R2;
import com.torlelia.zhensuo.common.cards.DiaryCardProvider;
import com.torlelia.zhensuo.common.cards.DiaryCardProviderOld;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailBean;
import com.torlelia.zhensuo.module.zone.ui.ZoneDetailActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseFragment3;
import unnamed.CacheManager;
import unnamed.CardAdapter;

public class ZoneDiaryFragment extends BaseFragment3 {
    @BindView(R2.id.recycler_view_detail)
    public RecyclerView recyclerView;
    public CardAdapter diaryAdapter;
    public LinearLayoutManager layoutManager;
    /**
     * Read once in initialize; true picks DiaryCardProvider, false picks DiaryCardProviderOld.
     */
    public boolean indexGray;


    @Override
    public int loadLayoutId() {
        return R.layout.fragment_zone_detail_list;
    }

    /**
     * The diaries are added to a new list, and recyclerView must already have its layout manager
     * from initialize.
     */
    public void loadDiaries(ZoneDetailBean detailBean, boolean isPullToRefresh) {
        List<CardBean> cardDataBeanList = new ArrayList<CardBean>();
        cardDataBeanList.addAll(detailBean.diaries);
        if (diaryAdapter == null) {
            diaryAdapter = new CardAdapter(getActivity(), cardDataBeanList);
            if(indexGray){
                diaryAdapter.addProvider(0, new DiaryCardProvider());
            }else {
                diaryAdapter.addProvider(0, new DiaryCardProviderOld());
            }
            recyclerView.setAdapter(diaryAdapter);
        } else {
            // A pull-to-refresh calls refresh before the new diaries go through
            // addWithoutDuplicate.
            if (isPullToRefresh) {
                diaryAdapter.refresh();
            }
            diaryAdapter.addWithoutDuplicate(cardDataBeanList);
            updateScrollState();
        }
    }

    @Override
    public void initialize() {
        // Defaults to false when the cache has no INDEX_GRAY entry.
        indexGray = CacheManager.getCache(Constants.cacheNameOld).get("INDEX_GRAY", false);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateScrollState();
            }
        });
    }

    public int getDiaryStartNum() {
        // Returns 0 before the first loadDiaries call.
        return diaryAdapter == null ? 0 : diaryAdapter.getStartNum();
    }

    public boolean isDiaryEmpty(){
        // Stays true until an adapter exists with a non-zero start number.
        return diaryAdapter == null || diaryAdapter.getStartNum() == 0;
    }

    //目前不做任何滚动处理
    public void updateScrollState() {
        boolean inZoneDetailActivity = getActivity() instanceof ZoneDetailActivity;
    }

}
