/*
 * Provides the shared paged-list screen behind the search "more results" pages. initialize binds a
 * pull-to-refresh list, a loading view and a back-to-top button, then calls the subclass's
 * loadData. Pulling down resets offset to 0, and pulling up sets it to the number of items already
 * held, so each request starts where the list ends. Subclasses use that same offset to decide
 * whether a response replaces the list or is appended to it. Row taps reach onItemClicked with the
 * row id.
 */
package com.torlelia.zhensuo.module.search.ui.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selledex.uikit.view.LoadingStatusView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSearchResultMoreFragment extends BaseFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, LoadingStatusView.LoadingCallback,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    public PullToRefreshListView pullToRefreshList;
    protected LoadingStatusView loadingStatusView;
    protected TextView titleView;
    /**
     * Holds every item shown so far; subclasses replace it on a first page and append to it on
     * later ones, and its size becomes the next paging offset.
     */
    protected List results = new ArrayList();
    /**
     * Start index for the next request: 0 for a fresh load, otherwise the count already in
     * results.
     */
    protected int offset;
    protected String query;
    protected String category;

    @Override
    protected int loadLayoutId() {
        return R.layout.layout_listview;
    }

    @Override
    protected void initialize() {
        pullToRefreshList = (PullToRefreshListView) findViewById(R.id.commonList_lv_content);
        // BOTH enables pull-down refresh and pull-up loading of the next page.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshList.getRefreshableView().setOnScrollListener(this);
        pullToRefreshList.setOnRefreshListener(this);
        pullToRefreshList.setOnItemClickListener(this);
        loadingStatusView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        loadingStatusView.setCallback(this);
        findViewById(R.id.commonList_iv_backToTheTop).setOnClickListener(this);

        // The first request goes out with offset still at its default of 0.
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commonList_iv_backToTheTop:
                pullToRefreshList.getRefreshableView().setSelection(0);
                break;
        }
    }

    @Override
    public void clickReLoading() {
        // Retries with offset unchanged, so the same page is requested again.
        loadData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        offset = 0;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With nothing loaded there is no page to continue, so the refresh indicator is stopped
        // and no request is sent.
        if (results == null || results.size() <= 0) {
            refreshView.onRefreshComplete();
            return;
        }
        // Example: with 20 items loaded the offset becomes 20, so the next page starts at the 21st
        // item.
        offset = results.size();
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (results == null || results.size() == 0) return;
        // the row id, not the list position, is the index into results
        if (id != -1) {
            onItemClicked((int) id);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: a first visible row index of 11 shows the back-to-top button, and an index of
        // 10 hides it.
        if (firstVisibleItem > 10) {
            findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.GONE);
        }
    }

    protected abstract void loadData();

    protected abstract void onItemClicked(int position);

    /**
     * Of the subclasses here, only the PGC one sends category with its request.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Must be set before a non-empty page arrives, since subclasses write the result title into it
     * without a null check.
     */
    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }
}
