/*
 * Shows every result of a single search type (diary, topic, wiki or pgc) for one query, paged by
 * an item offset. intentWithNormal reads the type and text, and initialize closes the activity if
 * either is empty, wires the list and requests the first batch. SearchResultDetailCallback
 * receives the reply and passes it to renderSynthesisResults through showSynthesisResults. That
 * method picks the entry whose type matches searchType, parses its data into typed items and hands
 * them to one of four renderers. Each renderer replaces the list when the offset is 0, otherwise
 * appends, then moves the offset on by 10. Pull-down resets the offset; pull-up and reload reuse
 * the current one.
 */
package com.torlelia.zhensuo.module.search.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.module.search.bean.PGCResult;
import com.torlelia.zhensuo.module.search.bean.SynthesisResult;
import com.torlelia.zhensuo.module.search.bean.WikiResult;
import com.torlelia.zhensuo.module.search.ui.adapter.PGCResultAdapter;
import com.torlelia.zhensuo.module.search.ui.adapter.WikiResultAdapter;
import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.topic.ui.adapter.DiaryListAdapter;
import com.torlelia.zhensuo.module.topic.ui.adapter.TopicCommonAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiClient;
import unnamed.EventTracker;
import unnamed.JsonUtil;
import unnamed.Logger;
import unnamed.SearchResultDetailCallback;

/**
 * 单类型全部结果页面
 */

public class SearchResultDetailActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, LoadingStatusView.LoadingCallback, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Must equal the type of one of the returned SynthesisResult entries, and is also reported in
     * the open event.
     */
    private String searchType = null;
    private String searchText = null;
    /**
     * An item offset, not a page number: 0 at first, then 10, 20 and so on after each rendered
     * batch, and back to 0 only on pull-down.
     */
    private int pageOffset;

    private TextView titleView;
    private PullToRefreshListView listView;
    private LoadingStatusView loadingView;

    private DiaryListAdapter diaryAdapter;
    private TopicCommonAdapter topicAdapter;
    private WikiResultAdapter wikiAdapter;
    private PGCResultAdapter pgcAdapter;

    /**
     * One list per result type; only the one that matches searchType is filled.
     */
    private List<DiaryItem> diaryList = new ArrayList();
    private List<TopicItem> topicList = new ArrayList<>();
    private List<WikiResult> wikiList = new ArrayList<>();
    private List<PGCResult> pgcList = new ArrayList<>();

    // Accessors used by the request callback class
    public static PullToRefreshListView getListView(SearchResultDetailActivity activity) {
        return activity.listView;
    }

    public static void showSynthesisResults(SearchResultDetailActivity activity, List list) {
        activity.renderSynthesisResults(list);
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_search_result_detail;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the screen, so the open event with the query and mapped
        // type is sent each time.
        HashMap<String, Object> params = new HashMap<>();
        params.put("query", searchText);
        params.put("type", EventTracker.getStatisticsType(searchType));
        StatisticsSDK.onEvent("single_result_open", params);
    }

    @Override
    protected void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        Bundle bundle = intent.getExtras();
        searchType = bundle.getString("search_result_type");
        searchText = bundle.getString("search_text");
    }

    @Override
    protected void initialize() {
        PAGE_NAME = "search_result_detail";

        // The request needs both values, so with either missing or empty the activity finishes
        // before any view is wired or request sent.
        if (TextUtils.isEmpty(searchType) || TextUtils.isEmpty(searchText)) {
            finish();
            return;
        }
        titleView = (TextView) findViewById(R.id.titlebarNormal_tv_title);
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);

        listView = (PullToRefreshListView) findViewById(R.id.commonList_lv_content);
        // Both pull directions are on from the start, unlike the personal topic fragments, which
        // enable them after the first result.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.getRefreshableView().setOnScrollListener(this);
        findViewById(R.id.commonList_iv_backToTheTop).setOnClickListener(this);

        loadingView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        // Stays visible until a renderer reports success, empty or failure.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setCallback(this);

        requestSearchResults();
    }

    public void requestSearchResults() {
        // Sends the current offset, type and query; the five other filter arguments are left null.
        ApiClient.getService().getSearchResults(pageOffset, searchType,
                searchText, null, null, null,
                null, null).enqueue(new SearchResultDetailCallback(this, 0));
    }

    private void renderSynthesisResults(List<SynthesisResult> beans) {
        // A null reply counts as a failure, while an empty first batch shows the empty state.
        if (beans == null) {
            Logger.log(TAG, "beans is null");
            loadingView.loadFailed();
            return;
        }
        if (beans.size() == 0 && pageOffset == 0) {
            loadingView.loadEmptyData();
            return;
        }
        SynthesisResult curResult = null;
        // If several entries share the type, the last one wins.
        for (SynthesisResult item : beans) {
            if (item.type.equals(searchType)) curResult = item;
        }
        // An empty later batch also ends here, since the loop finds nothing: offset 20 with []
        // shows the empty state.
        if (curResult == null) {
            loadingView.loadEmptyData();
            return;
        }

        // The title is the query followed by the result's title, with the query highlighted in the
        // main color.
        HighlightTextView.setTextWithKeyword(titleView, searchText + curResult.title,
                searchText, mContext.getResources().getColor(R.color.main));
        // A parse error or any exception thrown in a renderer ends in the failed state.
        try {
            if ("wiki".equals(curResult.type)) {
                List<WikiResult> data = JsonUtil.parseList(curResult.data, WikiResult.class);
                renderWikiResults(data);
            } else if ("pgc".equals(curResult.type)) {
                List<PGCResult> data = JsonUtil.parseList(curResult.data, PGCResult.class);
                renderPgcResults(data);
            } else if ("topic".equals(curResult.type)) {
                List<TopicItem> data = JsonUtil.parseList(curResult.data, TopicItem.class);
                renderTopicResults(data);
            } else if ("diary".equals(curResult.type)) {
                List<DiaryItem> data = JsonUtil.parseList(curResult.data, DiaryItem.class);
                renderDiaryResults(data);
            } else {
                Logger.log(TAG, "wrong type: " + curResult.type);
                loadingView.loadFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadingView.loadFailed();
        }
    }

    private void renderDiaryResults(List<DiaryItem> data) {
        // && binds tighter than ||, so this renders when data is non-empty or when this is not the
        // first batch. Offset 0 with [] shows empty and keeps the offset at 0. Offset 20 with null
        // shows success, appends nothing and moves to 30.
        if (data != null && data.size() != 0 || pageOffset != 0) {
            loadingView.loadSuccess();
            if (pageOffset == 0) {
                diaryList = data;
                diaryAdapter = new DiaryListAdapter(this, diaryList);
                listView.setAdapter(diaryAdapter);
            } else {
                // Later batches may arrive here null, hence the guard before addAll.
                if (data != null) diaryList.addAll(data);
                diaryAdapter.notifyDataSetChanged();
            }
            // Moves by 10 whatever the batch size, so the next pull-up asks for the following
            // window.
            pageOffset += 10;
        } else {
            loadingView.loadEmptyData();
        }
    }

    private void renderTopicResults(List<TopicItem> data) {
        // Same rules as renderDiaryResults, for topics.
        if (data != null && data.size() != 0 || pageOffset != 0) {
            loadingView.loadSuccess();
            if (pageOffset == 0) {
                topicList = data;
                topicAdapter = new TopicCommonAdapter(this, topicList);
                listView.setAdapter(topicAdapter);
            } else {
                if (data != null) topicList.addAll(data);
                topicAdapter.notifyDataSetChanged();
            }
            pageOffset += 10;
        } else {
            loadingView.loadEmptyData();
        }
    }

    private void renderWikiResults(List<WikiResult> data) {
        // Same rules as renderDiaryResults, for wiki results.
        if (data != null && data.size() != 0 || pageOffset != 0) {
            loadingView.loadSuccess();
            if (pageOffset == 0) {
                wikiList = data;
                wikiAdapter = new WikiResultAdapter(this, wikiList, false);
                listView.setAdapter(wikiAdapter);
            } else {
                if (data != null) wikiList.addAll(data);
                wikiAdapter.notifyDataSetChanged();
            }
            pageOffset += 10;
        } else {
            loadingView.loadEmptyData();
        }
    }

    private void renderPgcResults(List<PGCResult> data) {
        // Same rules as renderDiaryResults, for pgc results.
        if (data != null && data.size() != 0 || pageOffset != 0) {
            loadingView.loadSuccess();
            if (pageOffset == 0) {
                pgcList = data;
                pgcAdapter = new PGCResultAdapter(this, pgcList, false);
                listView.setAdapter(pgcAdapter);
            } else {
                if (data != null) pgcList.addAll(data);
                pgcAdapter.notifyDataSetChanged();
            }
            pageOffset += 10;
        } else {
            loadingView.loadEmptyData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                this.finish();
                break;
            case R.id.commonList_iv_backToTheTop:
                // Jumps the list back to its first row.
                listView.getRefreshableView().setSelection(0);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and returns true so the default handling does not
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void clickReLoading() {
        // Retries at the current offset, so a failed later batch is asked for again instead of
        // restarting at the first.
        requestSearchResults();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 0 makes the reply replace the list instead of appending to it.
        pageOffset = 0;
        requestSearchResults();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Uses the offset already moved on by the last rendered batch.
        requestSearchResults();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Called on every scroll: the back-to-top button shows once the first visible row index is
        // above 2 (index 3 shows it, index 2 hides it).
        if (firstVisibleItem > 2) {
            findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.GONE);
        }
    }
}
