/*
 * Shows a paged list of welfare services that match the query text from the "info" extra, and
 * closes at once if that text is empty. Each request sends the current offset and the query to
 * ApiClient.searchWelfare. The reply comes back through the static updateWelfare into showWelfare,
 * which either replaces the list (offset 0) or appends to it. Pull-down resets the offset, pull-up
 * continues after the loaded items, and the loading view's retry repeats the last request.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.module.welfare.bean.Welfare;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient;
import unnamed.WelfareByNameAdapter;
import unnamed.WelfareByNameHandler;

public class WelfareByNameActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, LoadingStatusView.LoadingCallback {

    private String query;

    /**
     * Offset sent as start_num. A value of 0 means a fresh first page. Any other value means
     * showWelfare appends the reply.
     */
    private int startNum = 0;

    /**
     * Backing list shared with the adapter. On a first page the reply's own list replaces it, so
     * the adapter is rebuilt at that point.
     */
    private List<WelfareItem> services = new ArrayList<WelfareItem>();

    private WelfareByNameAdapter adapter;

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_welfare_by_name;
    }

    @Override
    protected void initialize() {

        this.query = this.getIntent().getStringExtra("info");

        if (TextUtils.isEmpty(query)) {
            this.finish();
            return;
        }

        initViews();
    }

    private void initViews() {
        this.findViewById(R.id.b_header_left).setOnClickListener(this);

        TextView header = ((TextView) this.findViewById(R.id.tv_header_title));
        header.setText(R.string.search);

        findViewById(R.id.btn_go_top).setOnClickListener(this);
        ((LoadingStatusView) findViewById(R.id.lv_loading)).setCallback(this);

        requestServices();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        startNum = 0;
        requestServices();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next page starts after what is already loaded: with 20 items held, start_num becomes
        // 20.
        startNum = services.size();
        requestServices();
    }

    private void requestServices() {
        RequestParams params = new RequestParams();
        params.put("start_num", String.valueOf(startNum));
        params.put("q", query);
        ApiClient.searchWelfare(mContext, params, new WelfareByNameHandler(this));
    }

    @Override
    public void clickReLoading() {
        requestServices();
    }

    /**
     * Static bridge that lets code outside the class hand a search result to the private
     * showWelfare. A null Welfare is treated as a failed load.
     */
    public static void updateWelfare(WelfareByNameActivity activity, Welfare welfare) {
        activity.showWelfare(welfare);
    }

    private void showWelfare(Welfare welfare) {
        PullToRefreshListView pull_list = (PullToRefreshListView) findViewById(R.id.lv_welfare);
        LoadingStatusView loading = (LoadingStatusView) findViewById(R.id.lv_loading);

        // The listeners and the pull mode are set on every reply, so pulling in either direction
        // becomes possible only after the first response.
        pull_list.setOnRefreshListener(this);
        pull_list.setMode(PullToRefreshBase.Mode.BOTH);
        pull_list.setOnScrollListener(this);

        if (welfare == null) {
            loading.loadFailed();
            pull_list.onRefreshComplete();
        } else {
            pull_list.setOnItemClickListener(this);
            // The offset chosen before the request decides between replace and append. At 0, the
            // new list and a new adapter are swapped in. Otherwise the items are added to the
            // current list and the adapter is notified.
            if (startNum == 0) {
                services = welfare.services;
                adapter = new WelfareByNameAdapter(this, services);
                pull_list.getRefreshableView().setAdapter(adapter);
            } else {
                services.addAll(welfare.services);
                adapter.notifyDataSetChanged();
            }
            loading.loadSuccess();
            pull_list.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks up the item by the row id passed in, not by position, and opens the detail screen
        // with that item's service_id.
        if (services.get((int) id) != null) {
            Intent intent = new Intent(this, WelfareDetailActivity.class);
            intent.putExtra("service_id", services.get((int) id).service_id);
            this.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_header_left:
                this.finish();
                break;
            case R.id.btn_go_top:
                PullToRefreshListView pull_list = (PullToRefreshListView) findViewById(R.id.lv_welfare);
                pull_list.getRefreshableView().smoothScrollToPosition(0);
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The go-to-top button shows only when the first visible row index is past 7: it is shown
        // at 8 and hidden at 7.
        if (firstVisibleItem > 7) {
            this.findViewById(R.id.btn_go_top).setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.btn_go_top).setVisibility(View.GONE);
        }
    }
}
