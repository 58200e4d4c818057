/*
 * Shows a paged, filterable list of diary cards. initialize wires the title bar, pull-to-refresh,
 * the recycler view, the loading view and the filter bar, then sends the first request. Refresh,
 * load-more, retry and filter selection all go through requestDiaries, which sends the current
 * startNum and filter fields and passes the reply to showDiaryList. startNum decides whether a
 * result fills the first page or is appended, and filterGeneration lets callbacks discard replies
 * made for a filter that has since changed.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.base.bean.CardBean;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.DiaryCardProvider;
import com.torlelia.zhensuo.common.cards.DiaryCardProviderOld;
import com.torlelia.zhensuo.common.view.CommonFilter;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.topic.bean.DiaryListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.CacheManager;
import unnamed.CardAdapter;
import unnamed.ResponseCallback;

/**
 * Registered with ARouter under this path, so other screens can open it by path, the same way
 * onClick opens search.
 */
@Route(path = "/selledex/diaries")
public class DiaryListActivity extends BaseActivity implements View.OnClickListener, CommonFilter.OnTabItemSelectedListener, LoadingStatusView.LoadingCallback, AbsListView.OnScrollListener {
    public CommonFilter filterView;
    public LoadingStatusView loadingView;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public CardAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Offset of the page to request. 0 means the first page; load-more instead takes the adapter's
     * offset, and those results are appended.
     */
    public int startNum;
    public String filterCategory;
    public String filterQuery;
    public String filterTag;
    public String title;
    public String fromPage;
    /**
     * Read once in initialize from the cached INDEX_GRAY flag (default false). It picks which card
     * provider the adapter is created with.
     */
    public boolean isGrayStyle;
    /**
     * Incremented on every filter selection. Each request captures the value and ignores its reply
     * if the value has changed by the time the reply arrives.
     */
    private int filterGeneration;

    /**
     * Every branch finishes both load-more and refresh on refreshLayout, so whichever gesture
     * started the request stops its indicator. A null list means failure. An empty list shows the
     * empty state only on the first page; with startNum at, say, 20 it falls through to the append
     * path, adds nothing and reports success.
     */
    public final void showDiaryList(List<CardBean> diaryList) {
        if (diaryList == null) {
            loadingView.loadFailed();
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
            return;
        }
        if (diaryList.size() == 0 && startNum == 0) {
            loadingView.loadEmptyData();
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
            return;
        }
        // On the first page, the adapter is created from the first result only. Later first-page
        // results reuse it: it is refreshed and then filled without duplicates.
        if (startNum == 0) {
            GMRecyclerAdapter currentAdapter = adapter;
            if (currentAdapter == null) {
                if (isGrayStyle) {
                    adapter = new CardAdapter(this, diaryList).addProvider(0, new DiaryCardProvider(false, false));
                } else {
                    adapter = new CardAdapter(this, diaryList).addProvider(0, new DiaryCardProviderOld(false, false));
                }
                recyclerView.setAdapter(adapter);
            } else {
                currentAdapter.refresh();
                adapter.addWithoutDuplicate(diaryList);
            }
        } else {
            // Later pages append, and addWithoutDuplicate is relied on to skip cards already in
            // the list.
            adapter.addWithoutDuplicate(diaryList);
        }
        loadingView.loadSuccess();
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    /**
     * Static entry point the request callbacks use to reach showDiaryList.
     */
    public static void deliverDiaryList(DiaryListActivity activity, List<CardBean> diaryList) {
        activity.showDiaryList(diaryList);
    }

    /**
     * Accessor the scroll listener in initialize uses to read the first visible position.
     */
    public static LinearLayoutManager getLayoutManager(DiaryListActivity activity) {
        return activity.layoutManager;
    }

    /**
     * A fromPage of "home" is the only value forwarded to the filter. fetchData loads the options
     * for the share_topics_filter type, and a filterQuery from the intent is then preselected as
     * the tag id.
     */
    public final void initFilter() {
        if (!TextUtils.isEmpty(fromPage) && fromPage.equals("home")) {
            filterView.setFrom("home");
        }
        filterView.setOnTabItemSelectedListener(this).setFilterType("share_topics_filter").fetchData();
        if (!TextUtils.isEmpty(filterQuery)) {
            filterView.setSelectedTagId(filterQuery);
        }
    }

    public void refreshDiaries() {
        startNum = 0;
        requestDiaries(false);
    }

    /**
     * Takes the next offset from the adapter. Before any adapter exists it falls back to 0, so a
     * load-more then acts like a first-page load.
     */
    public void loadMoreDiaries() {
        GMRecyclerAdapter currentAdapter = adapter;
        startNum = currentAdapter == null ? 0 : currentAdapter.getStartNum();
        requestDiaries(false);
    }

    /**
     * showLoading is true only when a filter is selected. The first load, refresh, load-more and
     * retry all pass false.
     */
    public void requestDiaries(boolean showLoading) {
        if (showLoading) {
            showLD();
        }
        // only the home page is passed on as the request source
        String from = !TextUtils.isEmpty(fromPage) && fromPage.equals("home") ? fromPage : null;
        // Captured now and compared in the callbacks. For example, a request sent at generation 3
        // whose reply arrives after the user picks another tab (generation 4) is ignored, so an
        // old filter's cards never enter the new list.
        final int generation = filterGeneration;
        ApiClient2.getApi().getDiaries(startNum, null, null, null, null, null, filterQuery, filterTag, filterCategory, from).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int requestCode, Object data, GMResponse response) {
                if (generation != filterGeneration) {
                    return;
                }
                // Copies the diaries into a new list before handing them to showDiaryList.
                List list = new ArrayList<>();
                list.addAll(((DiaryListData) data).diaries);
                deliverDiaryList(DiaryListActivity.this, list);
            }

            @Override
            public void onComplete(int requestCode, Call call) {
                // Unlike the other two callbacks, this one has no generation check, so a stale
                // reply also dismisses the loading dialog.
                dismissLD();
            }

            @Override
            public void onError(int requestCode, int statusCode, String message) {
                if (generation != filterGeneration) {
                    return;
                }
                // Passes null so that showDiaryList shows the failure state.
                deliverDiaryList(DiaryListActivity.this, null);
            }
        });
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_diary_list;
    }

    @Override
    public void initialize() {
        // PAGE_NAME is sent with the search-click event in onClick.
        PAGE_NAME = "diary_list";
        isGrayStyle = CacheManager.getCache(Constants.cacheOld).get("INDEX_GRAY", false);
        // title comes from one of the intent handlers; without it, the default list title is
        // shown.
        if (TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.topic_list_title);
        } else {
            ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(title);
        }
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        findViewById(R.id.titlebarNormal_tv_rightText).setVisibility(View.GONE);
        ImageView rightBtn = findViewById(R.id.titlebarNormal_iv_rightBtn);
        rightBtn.setImageResource(R.drawable.sel_titlebar_btn_search_white_style);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);

        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.rv_content);
        // Pulling down resets to the first page; pulling up continues from the adapter's offset.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreDiaries();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshDiaries();
            }
        });
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The back-to-top button appears once the first visible item is past position 2
                // (for example at position 3) and hides again for positions 0 to 2.
                if (getLayoutManager(DiaryListActivity.this).findFirstVisibleItemPosition() > 2) {
                    findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        findViewById(R.id.commonList_iv_backToTheTop).setOnClickListener(this);
        loadingView = findViewById(R.id.commonList_loading);
        loadingView.setVisibility(View.VISIBLE);
        // Registers this activity so that the loading view can call clickReLoading after a
        // failure.
        loadingView.setCallback(this);

        filterView = findViewById(R.id.topicList_filter);
        filterView.setEventFrom("diary_list").setHideAdvancedTab();
        // initFilter uses filterView, so it must run after the field is assigned on the line
        // above.
        initFilter();

        // First load, with startNum still at its default of 0.
        requestDiaries(false);
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        Bundle bundle = intent.getExtras();
        // Without extras the activity closes, and filterQuery and title are left unset.
        if (bundle == null) {
            finish();
            return;
        }
        filterQuery = bundle.getString("filter_q");
        title = bundle.getString("title");
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        // Deep links can supply all three values; this is the only path that sets fromPage.
        filterQuery = uri.getQueryParameter("filter_q");
        title = uri.getQueryParameter("title");
        fromPage = uri.getQueryParameter("from");
    }

    @Override
    public void clickReLoading() {
        // Retries with the current startNum, so a failed later page is requested again instead of
        // the first page.
        requestDiaries(false);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                finish();
                break;
            case R.id.titlebarNormal_iv_rightBtn:
                // Logs the search click with this page's name, then opens the search screen on tab
                // 2 with diary_list as the source.
                HashMap<String, Object> params = new HashMap<>();
                params.put("page_name", PAGE_NAME);
                StatisticsSDK.onEvent("on_click_navbar_search", params);
                Bundle bundle = new Bundle();
                bundle.putInt("search_tab", 2);
                bundle.putString("search_from", "diary_list");
                startActivityWithPath("/selledex/search_home", bundle);
                break;
            case R.id.commonList_iv_backToTheTop:
                recyclerView.scrollToPosition(0);
                break;
        }
    }

    @Override
    public void onItemSelected(String tabId, String value, String name, String gmName, List<String> manyValues, String type) {
        filterTag = gmName;
        filterCategory = value;
        filterQuery = name;
        startNum = 0;
        filterGeneration++;
        requestDiaries(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and consumes the key; every other key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
