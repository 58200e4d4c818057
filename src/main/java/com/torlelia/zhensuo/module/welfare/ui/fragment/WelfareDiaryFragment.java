/*
 * Lists diary cards page by page, with pull-to-refresh, load-more, a loading status view and a
 * back-to-top button. initialize sets the page name, finds the views, wires the listeners and
 * requests the first page. loadDiaries fetches the page at startNum and passes the diaries, or
 * null on error, to showDiaries, which creates the CardAdapter on the first shown page and merges
 * later pages into it. startNum is set to 0 by refresh and to the adapter's offset by load-more,
 * and showDiaries reads it to tell an empty list from an empty later page.
 */
package com.torlelia.zhensuo.module.welfare.ui.fragment;

import android.support.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.selledex.base.bean.CardBean;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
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

public class WelfareDiaryFragment extends BaseFragment implements View.OnClickListener, LoadingStatusView.Callback {
    private LoadingStatusView loadingStatus;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView backToTopView;
    private String diaryFilter;

    /**
     * Offset of the requested page; 0 asks for the first.
     */
    private int startNum;
    /**
     * Null until a non-empty page is shown; load-more takes its next offset from it.
     */
    private CardAdapter diaryAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Read once from the INDEX_GRAY preference, false by default, and used only when the adapter
     * is created.
     */
    private boolean indexGray;

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_welfare_diary;
    }

    @Override
    protected void initialize() {
        PAGE_NAME = "all_case_service_comment";
        indexGray = PreferenceHelper.getInstance(PrefKeys.DEFAULT_SP_NAME).getBoolean("INDEX_GRAY", false);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        loadingStatus = (LoadingStatusView) findViewById(R.id.commonList_loading);
        backToTopView = (ImageView) findViewById(R.id.commonList_iv_backToTheTop);
        layoutManager = new LinearLayoutManager(getActivity());

        backToTopView.setOnClickListener(this);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With no adapter yet there is no offset, so load-more falls back to the first
                // page.
                startNum = diaryAdapter == null ? 0 : diaryAdapter.getStartNum();
                loadDiaries();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (diaryAdapter != null) {
                    diaryAdapter.refresh();
                }
                // The adapter is kept; the first page fetched next is merged into it in
                // showDiaries.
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
                // The button shows from the fourth item on, for example at position 3, and hides
                // for positions 0 to 2.
                if (layoutManager.findFirstVisibleItemPosition() > 2) {
                    backToTopView.setVisibility(View.VISIBLE);
                } else {
                    backToTopView.setVisibility(View.GONE);
                }
            }
        });

        loadingStatus.setCallback(this);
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
                // All errors reach showDiaries as null, its failure case.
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
     * null means the request failed. Only an empty first page (startNum 0) shows the empty state;
     * an empty later page adds nothing. the refresh layout's refresh and load-more
     * are finished on every path.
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

            // The first shown page builds the adapter and sets it on the list; each later page, a
            // refreshed first page among them, goes through addWithoutDuplicate. The flag chooses
            // between DiaryCardProvider marked from comment and DiaryCardProviderOld with full
            // mode off, registered under key 0.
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
        // Retries with startNum unchanged, so a failed later page is asked for again.
        loadDiaries();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.commonList_iv_backToTheTop) {
            // Jumps to the first item without animation.
            recyclerView.scrollToPosition(0);
        }
    }
}
