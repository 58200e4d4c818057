/*
 * Shows a paged list of diary cards in a welfare detail tab, with pull-to-refresh, load-more, a
 * loading status view and a back-to-top button. initialize finds the views, wires the listeners
 * and starts the first request. loadDiaries asks for the page at startNum and hands the diaries,
 * or null on error, to showDiaries, which attaches a CardAdapter on the first shown page and
 * appends later pages to it. startNum is the shared state: refresh sets it to 0, load-more sets it
 * to the adapter's next offset, and showDiaries reads it to decide whether an empty page means an
 * empty list.
 */
package com.torlelia.zhensuo.module.welfare.ui.fragment;

import android.support.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selledex.base.bean.CardBean;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.DiaryCardProvider;
import com.torlelia.zhensuo.common.cards.DiaryCardProviderOld;
import com.torlelia.zhensuo.module.topic.bean.DiaryListData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiCallback;
import unnamed.CardAdapter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.PrefKeys;
import unnamed.PreferenceHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.ApiService;

public class WelfareDetailTabDiaryFragment extends BaseWelfareDetailTabFragment implements View.OnClickListener, LoadingStatusView.Callback {
    private LoadingStatusView loadingStatus;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView backToTopView;
    private String diaryFilter;
    /**
     * Offset of the page being requested; 0 means the first page.
     */
    private int startNum;
    /**
     * Stays null until the first non-empty page arrives; load-more reads its offset from it.
     */
    private CardAdapter diaryAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set once in initialize from the INDEX_GRAY preference, false by default; it picks the card
     * provider in showDiaries.
     */
    private boolean indexGray;

    private RelativeLayout contentLayout;
    private int topPadding;

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_welfare_diary;
    }

    @Override
    protected void initialize() {
        indexGray = PreferenceHelper.getInstance(PrefKeys.DEFAULT_SP_NAME).getBoolean("INDEX_GRAY", false);
        contentLayout = (RelativeLayout) findViewById(R.id.shareDiary_content);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        loadingStatus = (LoadingStatusView) findViewById(R.id.commonList_loading);
        backToTopView = (ImageView) findViewById(R.id.commonList_iv_backToTheTop);
        layoutManager = new LinearLayoutManager(getActivity());

        backToTopView.setOnClickListener(this);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Before any adapter exists there is no offset to continue from, so load-more asks
                // for the first page again.
                startNum = diaryAdapter == null ? 0 : diaryAdapter.getStartNum();
                loadDiaries();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (diaryAdapter != null) {
                    diaryAdapter.refresh();
                }
                // The existing adapter is kept, so the fresh first page reaches it through
                // addWithoutDuplicate rather than replacing it.
                startNum = 0;
                loadDiaries();
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Position 3 or later, the fourth item onward, shows the back-to-top button;
                // positions 0 to 2 hide it.
                if (layoutManager.findFirstVisibleItemPosition() > 2) {
                    backToTopView.setVisibility(View.VISIBLE);
                } else {
                    backToTopView.setVisibility(View.GONE);
                }
            }
        });

        loadingStatus.setCallback(this);
        contentLayout.setPadding(0, topPadding, 0, 0);
        loadDiaries();
    }

    public void loadDiaries() {
        ApiCallback callback = new ApiCallback(0) {

            @Override
            public void onSuccess(int rspCode, Object data, GMResponse response) {
                List<CardBean> result = new ArrayList<>();
                result.addAll(((DiaryListData) data).diaries);
                showDiaries(result);
            }

            @Override
            public void onError(int rspCode, int errCode, String msg) {
                // Every error is passed on as null, which showDiaries treats as a failed load.
                showDiaries(null);
            }

            @Override
            public void onComplete(int code, Call call) {

            }
        };

        ApiService.getInstance().getDiaries(startNum, null, diaryFilter, null, null,
                "doctor_diary_filter", null, null, null, null).enqueue(callback);
    }

    /**
     * null marks a failed request. An empty result is the empty state only on the first page; an
     * empty later page falls through and adds nothing. Every path ends by finishing the refresh
     * layout's refresh and load-more.
     */
    private void showDiaries(List<CardBean> datas) {

        if (datas == null) {
            loadingStatus.loadFailed();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        } else if (startNum == 0 && datas.size() == 0) {
            loadingStatus.loadEmptyData();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        loadingStatus.loadSuccess();
        // 全部日记
        if (diaryAdapter == null) {
            // Only the first shown page builds the adapter and attaches it to the list; every
            // later page, a refreshed first page among them, is merged in through
            // addWithoutDuplicate. The preference flag picks the card style: DiaryCardProvider
            // marked as from comment, or DiaryCardProviderOld with full mode off, registered under
            // key 0.
            if (indexGray) {
                diaryAdapter = new CardAdapter(getActivity(), datas).registerProvider(0, new DiaryCardProvider(false, false).setFromComment(true));
            } else {
                diaryAdapter = new CardAdapter(getActivity(), datas).registerProvider(0, new DiaryCardProviderOld(false, false).setFullMode(false));
            }
            recyclerView.setAdapter(diaryAdapter);
        } else {
            diaryAdapter.addWithoutDuplicate(datas);
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void clickReLoading() {
        loadDiaries();
    }

    @Override
    public void onClick(View v) {
        // Jumps straight to the first item without animating.
        if (v.getId() == R.id.commonList_iv_backToTheTop) {
            recyclerView.scrollToPosition(0);
        }
    }
}
