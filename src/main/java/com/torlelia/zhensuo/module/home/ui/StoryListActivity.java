/*
 * Shows stories in a two-column pull-to-refresh grid and pages through them by an int offset.
 * initialize wires up the list and issues the first request with the current offset. showStories
 * takes a page: at offset 0 it replaces the list and adapter, otherwise it appends, and then it
 * keeps the offset the page returned. Pulling down resets the offset to 0 before fetching. Pulling
 * up fetches with whatever offset the last page left.
 */
package com.torlelia.zhensuo.module.home.ui;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selledex.base.GMActivity;
import com.selledex.uikit.view.LoadingStatusView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.home.bean.StoryItemBean;
import com.torlelia.zhensuo.module.home.bean.StoryListBean;
import com.torlelia.zhensuo.module.home.ui.adapter.StoryListAdapter;
import com.torlelia.zhensuo.utils.HFGridLayoutManager;

import java.util.List;

import unnamed.ApiClient;
import unnamed.StoryListCallback;
import unnamed.StoryListRetryListener;

public class StoryListActivity extends GMActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    public PullToRefreshRecyclerView pullToRefresh;
    private StoryListAdapter adapter;
    public LoadingStatusView loadingStatusView;
    /**
     * A value of 0 means the first page. After each shown non-empty-or-later page, it is replaced
     * by the page's own offset.
     */
    private int offset;
    /**
     * This is the same list object the adapter was built with, so addAll on it changes what the
     * adapter shows.
     */
    private List<StoryItemBean> stories;

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_history_list;
    }

    @Override
    protected void initialize() {
        PAGE_NAME = "gm_topline";
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.home_gm_headline);
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        loadingStatusView = (LoadingStatusView) findViewById(R.id.history_loading);
        pullToRefresh = (PullToRefreshRecyclerView) findViewById(R.id.history_prv_content);
        pullToRefresh.setOnRefreshListener(this);
        pullToRefresh.getRefreshableView().setLayoutManager(new HFGridLayoutManager(mContext.getApplicationContext(), 2));
        // Removing the item animator turns off RecyclerView's default add/change animations.
        pullToRefresh.getRefreshableView().setItemAnimator(null);
        // BOTH enables pull-down and pull-up, which lead to onPullDownToRefresh and
        // onPullUpToRefresh.
        pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        loadingStatusView.setCallback(new StoryListRetryListener(this));
        // The int field starts at 0, so this first request asks for offset 0 either way.
        fetchStories();
        offset = 0;
    }

    public void fetchStories() {
        ApiClient.getService().getStoryList(offset).enqueue(new StoryListCallback(this, 0));
    }

    /**
     * A null page or a null list calls loadFailed. An empty list at offset 0 shows the empty
     * state. An empty list at a later offset appends nothing but still takes the returned offset.
     * For example, a first page of 10 stories returning offset 10 builds the adapter; a pull-up
     * then requests offset 10 and appends that page.
     */
    public void showStories(StoryListBean storyListBean) {
        if (storyListBean != null && storyListBean.stories != null) {
            if (storyListBean.stories.size() == 0 && offset == 0) {
                loadingStatusView.loadEmptyData();
            } else {
                loadingStatusView.loadSuccess();
                if (offset == 0) {
                    // At offset 0, a new adapter is built over the response list, which discards
                    // whatever was shown before.
                    stories = storyListBean.stories;
                    adapter = new StoryListAdapter(mContext, stories);
                    pullToRefresh.getRefreshableView().setAdapter(adapter);
                } else {
                    stories.addAll(storyListBean.stories);
                    adapter.notifyDataSetChanged();
                }
                // The server's offset, not a local count, decides what the next pull-up requests.
                offset = storyListBean.offset;
            }
        } else
            loadingStatusView.loadFailed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                // The isFinishing check skips finish when the activity is already closing.
                if (!isFinishing())
                    finish();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The offset is reset first so showStories treats the result as a first page and replaces
        // the list.
        offset = 0;
        fetchStories();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        fetchStories();
    }
}
