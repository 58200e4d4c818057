/*
 * Lists the services one expert offers in a pull-to-refresh list with paging, and opens a
 * service's detail page on tap. The caller passes the expert's name as "name" and the doctor id as
 * "info". loadServices sends doctor_id and start_num to ApiClient, and ServiceResponseHandler
 * returns each page through showServicesOf into showServices. startNum is the paging state they
 * share: pull-down resets it to 0, pull-up sets it to the number of loaded services, and
 * showServices uses it to choose between replacing and appending.
 */
package com.torlelia.zhensuo.module.expert.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.common.view.LoadingStatusView.LoadingCallback;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivity;

import java.util.List;

import unnamed.ApiClient;
import unnamed.ServiceListAdapter;
import unnamed.ServiceResponseHandler;

public class ExpertServiceActivity extends BaseActivity implements
        View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener,
        LoadingCallback {

    private PullToRefreshListView listView;

    private LoadingStatusView loadingView;

    private TextView titleView;

    /**
     * Offset of the next request; 0 marks a first-page load in showServices.
     */
    private int startNum = 0;

    /**
     * Built once, on the first load that is not empty, and then kept, so later loads must change
     * services in place for the list to update.
     */
    private ServiceListAdapter adapter;

    private String name, doctorId;

    /**
     * Backing list shared with the adapter; it is also the source for item clicks and for the
     * pull-up offset.
     */
    private List<WelfareItem> services;

    @Override
    protected int loadLayoutId() {
        // the page sets its own content view in onCreate
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_service);
        initViews();
    }

    private void initViews() {

        listView = (PullToRefreshListView) findViewById(R.id.service_list);
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        loadingView = (LoadingStatusView) findViewById(R.id.service_loadingStatusView);
        loadingView.setCallback(this);

        findViewById(R.id.ibtn_title_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title_des);

        Bundle extras = this.getIntent().getExtras();
        name = extras.getString("name");
        doctorId = extras.getString("info");
        titleView.setText(name
                + getString(R.string.expert_involved_service));

        findViewById(R.id.ibtn_title_back).setOnClickListener(this);
        loadServices();
    }

    // Accessor used by the service response handler
    public static void showServicesOf(final ExpertServiceActivity activity,
            final List<WelfareItem> result) {
        activity.showServices(result);
    }

    private void showServices(List<WelfareItem> result) {
        // A null or empty first page stops the refresh and shows the empty state; an empty
        // non-null later page passes to the else branch and leaves the rows unchanged.
        if (startNum == 0 && (result == null || result.size() == 0)) {
            listView.onRefreshComplete();
            loadingView.loadEmptyData();
        } else {
            loadingView.loadSuccess();
            if (startNum == 0) {
                // The first load adopts the result list itself, and a refresh clears and refills
                // that same list, so the adapter, which holds it, sees the new rows.
                if (services == null) {
                    services = result;
                } else {
                    services.clear();
                    services.addAll(result);
                }
            } else {
                // Later pages append: with 20 loaded, pull-up requests start_num "20" and its rows
                // land after the existing 20.
                services.addAll(result);
            }
            if (adapter == null) {
                adapter = new ServiceListAdapter(
                        ExpertServiceActivity.this, services);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.onRefreshComplete();
        }
    }

    private void loadServices() {
        RequestParams params = new RequestParams();
        params.put("doctor_id", doctorId);
        params.put("start_num", String.valueOf(startNum));
        ApiClient.getExpertServices(mContext, params, new ServiceResponseHandler(ExpertServiceActivity.this));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_title_back:
                if (!this.isFinishing()) {
                    this.finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position,
            long id) {
        // Uses the row id as the index into services, and starts the detail page only when that
        // entry is not null.
        if (services.get((int) id) != null) {
            Intent intent = new Intent(ExpertServiceActivity.this,
                    WelfareDetailActivity.class);
            // WelfareDetailActivity receives the tapped service's id under "service_id".
            intent.putExtra("service_id", services.get((int) id).service_id);
            ExpertServiceActivity.this.startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads from the start, and showServices then replaces the current rows.
        this.startNum = 0;
        loadServices();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Before the first page arrives services is null, so pull-up sends no request.
        if (services != null) {
            // The next offset is the count loaded so far: 20 services give start_num "20".
            startNum = services.size();
            loadServices();
        }
    }

    @Override
    public void clickReLoading() {
        // Retry from the loading view shows the loading state again and repeats the request with
        // the current startNum.
        loadingView.loading();
        loadServices();
    }

    public static LoadingStatusView getLoadingView(ExpertServiceActivity activity) {
        // Exposes loadingView to code outside this class.
        return activity.loadingView;
    }
}
