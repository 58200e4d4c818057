/*
 * Lists topics found by section, tag or keyword, chosen by the "topic_search_type" extra, on two
 * tabs, the second of which adds selected_qa=1 to the request. onCreate builds the views and then
 * readArguments starts the first page request, whose results go to SearchResultCallback.
 * showResults replaces the list for page start 0 and appends otherwise, while the pull-to-refresh
 * and retry listeners reach loadPage, startNum and the item list through the static helpers at the
 * end.
 */
package com.torlelia.zhensuo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.TopicListItemBean;
import com.torlelia.zhensuo.common.view.LoadingStatusView;

import java.util.List;

import unnamed.ApiClient;
import unnamed.RequestParams;
import unnamed.SearchItemClickListener;
import unnamed.SearchRefreshListener;
import unnamed.SearchResultCallback;
import unnamed.SearchRetryCallback;
import unnamed.TopicListAdapter;

public class TopicKeyWordsSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 1 searches by section, 2 by tag, and any other non-zero value by keyword; 0, the default for
     * a missing extra, closes the screen.
     */
    private int searchType;

    private String keyword;

    private String tagId;

    private String sectionId;

    private PullToRefreshListView resultList;

    private LoadingStatusView loadingStatus;

    private TextView hotTab;

    private TextView newTab;

    /**
     * True while the first tab is active; false adds selected_qa=1 to each request.
     */
    private boolean isFirstTab = true;

    /**
     * Offset sent as start_num; 0 marks a first page, which makes showResults replace the list
     * instead of appending.
     */
    private int startNum = 0;

    private TopicListAdapter adapter;

    private List<TopicListItemBean> items;

    /**
     * Expects the intent to carry extras; it returns right after finish() so no request is sent
     * for a missing search type.
     */
    protected void readArguments() {
        Bundle bundle = getIntent().getExtras();
        searchType = bundle.getInt("topic_search_type", 0);
        if (searchType == 0) {
            finish();
            return;
        }
        keyword = bundle.getString("topic_search_content");
        tagId = bundle.getString("topic_search_sub_tag_id");
        sectionId = bundle.getString("topic_search_section_id");
        loadPage();
    }

    /**
     * Resets both tabs to white text (-1 as a color int) on blue, then gives the active tab blue
     * text on white; it restarts from offset 0 so the other tab's results replace the list.
     */
    private void switchTab() {
        hotTab.setTextColor(-1);
        hotTab.setBackgroundResource(R.drawable.pt_tab_bg_left_blue);
        newTab.setTextColor(-1);
        newTab.setBackgroundResource(R.drawable.pt_tab_bg_right_blue);
        if (isFirstTab) {
            hotTab.setTextColor(getResources().getColor(R.color.audio_topic));
            hotTab.setBackgroundResource(R.drawable.pt_tab_bg_left_white);
        } else {
            newTab.setTextColor(getResources().getColor(R.color.audio_topic));
            newTab.setBackgroundResource(R.drawable.pt_tab_bg_right_white);
        }
        startNum = 0;
        loadPage();
    }

    /**
     * For example, searchType 2, tag "7", second tab and startNum 20 send start_num=20, tag_id=7
     * and selected_qa=1.
     */
    private void loadPage() {
        RequestParams params = new RequestParams();
        params.put("start_num", startNum + "");
        if (1 == searchType) {
            params.put("section_id", sectionId);
        } else if (2 == searchType) {
            params.put("tag_id", tagId);
        } else {
            params.put("q", keyword);
        }
        if (!isFirstTab) {
            params.put("selected_qa", "1");
        }
        ApiClient.getKeywordTopics(params, new SearchResultCallback(this));
    }

    /**
     * A first page with results shows the result tip and a new adapter, and an empty first page
     * shows the empty state; later pages are appended to items, and the refresh spinner stops in
     * every case.
     */
    private void showResults(List<TopicListItemBean> results) {
        if (startNum == 0) {
            if ((results != null) && (results.size() > 0)) {
                findViewById(R.id.tip_ask_search_result).setVisibility(View.VISIBLE);
                loadingStatus.loadSuccess();
                items = results;
                adapter = new TopicListAdapter(items, TopicKeyWordsSearchActivity.this);
                resultList.getRefreshableView().setAdapter(adapter);
            } else {
                loadingStatus.loadEmptyData();
            }
        } else {
            loadingStatus.loadSuccess();
            // Later pages rely on items and adapter created by an earlier non-empty first page.
            items.addAll(results);
            adapter.notifyDataSetChanged();
        }
        resultList.onRefreshComplete();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                if (!isFinishing()) {
                    finish();
                }
                break;
            // Taps on the tab that is already active are ignored, so they do not reload.
            case R.id.btn_ask_search_hot_result:
                if (!isFirstTab) {
                    isFirstTab = true;
                    switchTab();
                }
                break;
            case R.id.btn_ask_search_new_result:
                if (isFirstTab) {
                    isFirstTab = false;
                    switchTab();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run first, because readArguments starts a request whose results are shown
        // in these views.
        super.onCreate(savedInstanceState);
        initViews();
        readArguments();
    }

    protected void initViews() {
        setContentView(R.layout.activity_keywords_search_result);
        loadingStatus = (LoadingStatusView) findViewById(R.id.loading_status_view_ask_search_result);

        resultList = (PullToRefreshListView) findViewById(R.id.lv_ask_search_result);

        // BOTH allows pulls from the top and the bottom; only the bottom labels get the rotating
        // drawable.
        resultList.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout endLabels = resultList.getLoadingLayoutProxy(
                false, true
        );
        endLabels.setLoadingDrawable(getResources().getDrawable(R.drawable.default_ptr_rotate));
        hotTab = (TextView) findViewById(R.id.btn_ask_search_hot_result);
        newTab = (TextView) findViewById(R.id.btn_ask_search_new_result);
        hotTab.setOnClickListener(this);
        newTab.setOnClickListener(this);
        findViewById(R.id.title_back).setOnClickListener(this);

        resultList.setOnRefreshListener(new SearchRefreshListener(this));
        resultList.setOnItemClickListener(new SearchItemClickListener(this));
        loadingStatus.setCallback(new SearchRetryCallback(this));
    }

    /**
     * Static helpers that expose private methods and fields to other classes, such as the
     * listeners and callbacks constructed with this activity.
     */
    public static void invokeLoadPage(TopicKeyWordsSearchActivity activity) {
        activity.loadPage();
    }

    public static void setStartNum(TopicKeyWordsSearchActivity activity, int startNum) {
        activity.startNum = startNum;
    }

    public static void invokeShowResults(TopicKeyWordsSearchActivity activity, List results) {
        activity.showResults(results);
    }

    public static List getItems(TopicKeyWordsSearchActivity activity) {
        return activity.items;
    }

    public static LoadingStatusView getLoadingStatus(TopicKeyWordsSearchActivity activity) {
        return activity.loadingStatus;
    }
}
