/*
 * Shows a pull-to-refresh list of suggested services for one diary id, with a header view above
 * the list. Data is fetched asynchronously and returns through applyData to showData. The first
 * successful response builds the adapter and the header wrapper, and later responses refill or
 * append. Pull-down resets page to 0 and replaces the list; pull-up sets page to the current item
 * count and appends. Item taps open the service detail and log events, and the header's notify
 * action sends a notify request once the user is logged in.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.content.Intent;
import android.net.Uri;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.SuggestWelfareHeaderView;
import com.torlelia.zhensuo.module.welfare.bean.SuggestWelfareData;
import com.torlelia.zhensuo.module.welfare.ui.adapter.WelfareAdapter;

import java.util.HashMap;

import unnamed.ApiClient;
import unnamed.SuggestWelfareCallback;
import unnamed.OnlineNotifyCallback;
import unnamed.HeaderRecyclerWrapper;

public class SuggestWelfareActivity extends BaseActivity implements View.OnClickListener,
        LoadingStatusView.Callback, PullToRefreshBase.OnRefreshListener2,
        SuggestWelfareHeaderView.OnActionListener, HeaderRecyclerWrapper.OnItemClickListener {
    private TextView titleView;
    private PullToRefreshRecyclerView refreshLayout;
    private LinearLayoutManager layoutManager;
    private WelfareAdapter adapter;
    private LoadingStatusView loadingView;
    private SuggestWelfareHeaderView headerView;
    private HeaderRecyclerWrapper headerAdapter;
    /**
     * Comes from the deep-link query or the intent extra diary_id, and is sent with every list
     * request and with the notify request.
     */
    private String diaryId;
    /**
     * Starts at 0. It holds an item offset, because onPullUpToRefresh sets it to the loaded item
     * count.
     */
    private int page;

    public static void applyData(SuggestWelfareActivity activity, SuggestWelfareData data) {
        activity.showData(data);
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_suggest_welfare;
    }

    @Override
    protected void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        diaryId = uri.getQueryParameter("diary_id");
    }

    @Override
    protected void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        diaryId = intent.getStringExtra("diary_id");
    }

    @Override
    protected void initialize() {
        PAGE_NAME = "suggest_welfare";

        layoutManager = new LinearLayoutManager(this);

        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.titlebarNormal_tv_title);

        headerView = new SuggestWelfareHeaderView(mContext);
        headerView.setOnActionListener(this);

        refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.commonList_lv_content);
        // BOTH enables both pull-down reload and pull-up loading of more items.
        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.getRefreshableView().setLayoutManager(layoutManager);

        loadingView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setCallback(this);

        // The first request uses page 0, so showData builds the adapter.
        requestServices();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                if (!isFinishing()) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void clickReLoading() {
        // Retry repeats the request with the current page value.
        requestServices();
    }

    private void requestServices() {
        ApiClient.getApi().getSuggestWelfare(String.valueOf(page), diaryId).enqueue(new SuggestWelfareCallback(this, 0));
    }

    @Override
    public void onItemClick(int position, View view) {
        // Ignores taps before any data exists, on an empty list or with position -1.
        if (adapter == null || adapter.mBeans == null || adapter.mBeans.size() == 0 || position == -1) {
            return;
        }
        String serviceId = adapter.mBeans.get(position).service_id;
        startActivity(new Intent(this, WelfareDetailActivityNative.class).putExtra("service_id", serviceId));
        StatisticsSDK.onEvent("suggest_welfare_click_welfare_item", null);
        
        // The detail-navigation event carries the service id and this page's name as the source.
        HashMap<String, Object> values = new HashMap<>();
        values.put("service_id", serviceId);
        values.put("from", PAGE_NAME);
        StatisticsSDK.onEvent("goto_welfare_detail", values);
    }

    private void showData(SuggestWelfareData data) {
        // The refresh indicator stops on every response, whether it succeeds or fails.
        refreshLayout.onRefreshComplete();
        // A null response or a missing services list shows the failed state; an empty list still
        // counts as success.
        if (data == null || data.services == null) {
            loadingView.loadFailed();
        } else {
            loadingView.loadSuccess();
            titleView.setText(data.item_name);
            // Page 0 resets the header and the list. The first time, it creates the adapter, wraps
            // it so the header sits above the items and attaches it; later it clears and refills
            // the same adapter.
            if (page == 0) {
                headerView.initSuggestWelfare(data);
                if (adapter == null) {
                    adapter = new WelfareAdapter(this, data.services, null, "service_id");
                    headerAdapter = new HeaderRecyclerWrapper(adapter);
                    headerAdapter.addHeaderView(headerView);
                    headerAdapter.setOnItemClickListener(this);
                    refreshLayout.getRefreshableView().setAdapter(headerAdapter);
                } else {
                    adapter.clear();
                    adapter.addData(data.services);
                }
            } else {
                // Later pages append to the existing items.
                adapter.addData(data.services);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        page = 0;
        requestServices();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The next request starts at the current count, so 20 loaded items send 20; with no
        // adapter yet it falls back to 0.
        page = (adapter == null || adapter.mBeans == null) ? 0 : adapter.getItemCount();
        requestServices();
    }

    @Override
    public void onNotifyClick() {
        StatisticsSDK.onEvent("suggest_welfare_click_online_notification", null);

        // Without login only the login screen opens. With login, showLD runs and then the notify
        // request is sent.
        if (!isLogin()) {
            startLogin();
        } else {
            showLD();
            ApiClient.getApi().requestOnlineNotify(diaryId).enqueue(new OnlineNotifyCallback(this, 0));
        }
    }
}
