/*
 * Shows a pull-to-refresh list of hot topics, loaded from the API service one page at a time.
 * initialize finds the views, sets the title, enables pulling from both ends, wires the listeners
 * and sends the first request. requestTopics passes the current pageOffset to getHotTopic, and a
 * TopicsCallback handles the reply. showTopics takes a page of topics and either replaces the list
 * or appends to it, depending on pageOffset. Because both pull handlers set pageOffset before they
 * request, that field must still hold the same value when showTopics runs for that reply.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.view.View;
import android.widget.TextView;

import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.topic.ui.adapter.TopicCommonAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Callback;

import unnamed.ApiClient;
import unnamed.ItemClickListener;
import unnamed.LoadingRetryCallback;
import unnamed.ListMerger;
import unnamed.JsonObjectWrapper;
import unnamed.DensityUtils;
import unnamed.TopicsCallback;

/**
 * "24小时热帖"
 */
public class TopicHotListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshListView listView;
    private TextView titleView;
    private LoadingStatusView loadingStatusView;

    private TopicCommonAdapter adapter;
    /**
     * Sent to the service as a string. 0 means the first page, used by the initial load and by
     * pull-down. Any other value is the number of topics already held, so with 20 topics shown a
     * pull-up requests offset "20".
     */
    private int pageOffset = 0;
    private List<TopicItem> topics;
    /**
     * Keyed by id string and handed to ListMerger.filterDuplicates with every page. It is cleared
     * only when the first page arrives, so ids seen on earlier pages keep filtering the pages that
     * follow.
     */
    private Map<String, Integer> seenIds = new HashMap<>();

    @Override
    protected void initialize() {
        PAGE_NAME = "hot_in_24hrs";

        listView = (PullToRefreshListView) findViewById(R.id.commonList_lv_content);
        titleView = (TextView) findViewById(R.id.titlebarNormal_tv_title);
        loadingStatusView = (LoadingStatusView) findViewById(R.id.commonList_loading);

        titleView.setText(R.string.hot_header_title);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setTopCovered((int) DensityUtils.dpToPx(10));

        findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.GONE);

        bindListeners();

        // bindListeners runs before this request, and pageOffset is still 0 here, so the first
        // reply goes through the replace branch of showTopics.
        requestTopics();
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_listview_normal;
    }

    private void bindListeners() {
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new ItemClickListener(this));
        loadingStatusView.setCallback(new LoadingRetryCallback(this));
    }

    public void requestTopics() {
        ApiClient.getService().getHotTopic(String.valueOf(pageOffset))
                .enqueue((Callback<GMResponse<JsonObjectWrapper>>) (Callback) new TopicsCallback(this, 0));
    }

    public void showTopics(List<TopicItem> topicList) {
        // A null list counts as a failed load. An empty list shows the empty state only on the
        // first page; an empty later page falls through to the last branch and simply adds
        // nothing.
        if (topicList == null) {
            loadingStatusView.loadFailed();
        } else if (pageOffset == 0 && topicList.size() == 0) {
            loadingStatusView.loadEmptyData();
        } else {
            loadingStatusView.loadSuccess();
            if (topics == null) {
                topics = new ArrayList<>();
            }
            // Only the first page creates the adapter and attaches it. Later pages append to the
            // same topics list and notify, so they depend on a first page having been shown
            // already.
            if (pageOffset == 0) {
                seenIds.clear();
                topics.clear();
                topics.addAll(ListMerger.filterDuplicates(seenIds, topicList, TopicItem.class, "id"));
                adapter = new TopicCommonAdapter(this, topics);
                listView.getRefreshableView().setAdapter(adapter);
            } else {
                topics.addAll(ListMerger.filterDuplicates(seenIds, topicList, TopicItem.class, "id"));
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                if (!isFinishing()) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageOffset = 0;
        requestTopics();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The offset is the current topic count: with 35 loaded, the request asks for offset 35.
        // If nothing has loaded yet, the offset stays 0 and the request behaves like a refresh.
        pageOffset = topics == null ? 0 : topics.size();
        requestTopics();
    }
}
