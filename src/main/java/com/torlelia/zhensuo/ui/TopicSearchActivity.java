/*
 * Runs a keyword search over topics, with history shown first. onCreate builds the views, binds
 * the input, key, refresh and item listeners, then requests the search history. search sends the
 * trimmed keyword with a start_num offset, and showResults either replaces or extends the result
 * list, or on an empty first page shows a toast and brings back the history list with its empty
 * header. The static helpers at the end give the listener and callback classes built with this
 * activity access to its private fields and methods.
 */
package com.torlelia.zhensuo.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.TopicListItemBean;

import java.util.List;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.HistoryCallback2;
import unnamed.HistoryItemClickListener;
import unnamed.InputClearWatcher;
import unnamed.RequestParams;
import unnamed.SearchItemClickHandler;
import unnamed.SearchKeyListener;
import unnamed.SearchRefreshCallback;
import unnamed.SearchResultsCallback;
import unnamed.ToastUtil;
import unnamed.TopicListAdapter;

public class TopicSearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText searchInput;

    private ImageView clearButton;

    private PullToRefreshListView resultList;

    /**
     * Shown with emptyHeader when nothing is found on a first page; its item clicks go to
     * HistoryItemClickListener.
     */
    private PullToRefreshListView emptyResultList;

    private List<TopicListItemBean> items;

    /**
     * Offset for the next request; 0 means a new search, so results replace the list rather than
     * append to it.
     */
    private int startNum = 0;

    private List<String> history;

    private View emptyHeader;

    private TopicListAdapter adapter;

    /**
     * Both lists start with pulling disabled; showResults turns it on for the result list once
     * results exist.
     */
    protected void initViews() {
        setContentView(View.inflate(this, R.layout.activity_search, null));

        searchInput = (EditText) findViewById(R.id.et_search_input);
        clearButton = (ImageView) findViewById(R.id.iv_clear);

        resultList = (PullToRefreshListView) findViewById(R.id.lv_ask_search_result);
        resultList.setMode(PullToRefreshBase.Mode.DISABLED);

        emptyHeader = View.inflate(this, R.layout.view_search_empty, null);

        emptyResultList = (PullToRefreshListView) findViewById(R.id.lv_ask_empty_result);
        emptyResultList.getRefreshableView().addHeaderView(emptyHeader);
        emptyResultList.setMode(PullToRefreshBase.Mode.DISABLED);

    }

    protected void bindListeners() {
        findViewById(R.id.tv_search_cancle).setOnClickListener(this);
        // InputClearWatcher is given both the input and the clear button.
        searchInput.addTextChangedListener(new InputClearWatcher(searchInput, clearButton));

        searchInput.setOnKeyListener(new SearchKeyListener(this));

        resultList.setOnRefreshListener(new SearchRefreshCallback(this));

        resultList.setOnItemClickListener(new SearchItemClickHandler(this));

        emptyResultList.setOnItemClickListener(new HistoryItemClickListener(this));

    }

    protected void loadInitialData() {
        loadHistory();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search_cancle:
                if (!isFinishing()) {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: listeners are bound to views created in initViews, and the history
        // load comes last.
        initViews();
        bindListeners();
        loadInitialData();
    }

    private void loadHistory() {
        ApiClient.getSearchHistory((ApiCallback) new HistoryCallback2(this));
    }

    /**
     * An empty or all-whitespace keyword skips the request and goes to the empty-result path;
     * otherwise "  knee " is sent as q=knee.
     */
    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword) || (keyword.trim().length() == 0)) {
            showResults((List) null);
        } else {
            RequestParams params = new RequestParams();
            params.put("start_num", startNum + "");
            params.put("q", keyword.trim());
            ApiClient.searchTopics(params, new SearchResultsCallback(this));
        }
    }

    /**
     * Empty results on a later page only stop the spinner and keep the list. On a first page they
     * show a toast, clear any earlier results and show the history list.
     */
    private void showResults(List<TopicListItemBean> results) {
        if ((results == null) || (results.size() == 0)) {
            resultList.onRefreshComplete();
            if (startNum == 0) {
                ToastUtil.show(this, R.string.tip_ask_search_empty);
                // items is null before the first non-empty search; adapter is created together
                // with it, so it is set whenever items is.
                if (items != null) {
                    items.clear();
                    adapter.notifyDataSetChanged();
                }
                emptyHeader.setVisibility(View.VISIBLE);
                emptyResultList.setVisibility(View.VISIBLE);
            }
        } else {
            emptyHeader.setVisibility(View.GONE);
            emptyResultList.setVisibility(View.GONE);
            // Pulling is enabled from both ends only once results exist; the bottom labels get the
            // rotating drawable.
            resultList.setMode(PullToRefreshBase.Mode.BOTH);
            ILoadingLayout endLabels = resultList.getLoadingLayoutProxy(
                    false, true
            );
            endLabels.setLoadingDrawable(getResources().getDrawable(R.drawable.default_ptr_rotate));
            // A first page replaces items and adapter, while later pages are appended to the
            // current list.
            if (startNum == 0) {
                items = results;
                adapter = new TopicListAdapter(items, TopicSearchActivity.this);
                resultList.getRefreshableView().setAdapter(adapter);
            } else {
                items.addAll(results);
                adapter.notifyDataSetChanged();
            }
            resultList.onRefreshComplete();
        }
    }

    public static EditText getSearchInput(TopicSearchActivity activity) {
        return activity.searchInput;
    }

    public static void setStartNum(TopicSearchActivity activity, int startNum) {
        activity.startNum = startNum;
    }

    public static void requestSearch(TopicSearchActivity activity, String keyword) {
        activity.search(keyword);
    }

    public static void setHistory(TopicSearchActivity activity, List history) {
        activity.history = history;
    }

    public static List getItems(TopicSearchActivity activity) {
        return activity.items;
    }

    public static void invokeShowResults(TopicSearchActivity activity, List results) {
        activity.showResults(results);
    }


    public static List getHistory(TopicSearchActivity activity) {
        return activity.history;
    }

    public static PullToRefreshListView getEmptyResultList(TopicSearchActivity activity) {
        return activity.emptyResultList;
    }
}
