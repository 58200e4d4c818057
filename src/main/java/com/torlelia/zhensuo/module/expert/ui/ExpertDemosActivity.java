/*
 * Shows an expert's demo pictures in a pull-to-refresh grid, loaded page by page from the server.
 * onCreate reads the ExpertDetail passed as the "info" extra, wires the refresh, click and retry
 * helpers, and calls loadDemos; the response handler later feeds results back through the static
 * accessors into showImages. startNum is the state they share: it is sent with every request and
 * decides whether a result replaces the grid or is appended, and the outside classes change it
 * through setStartNum.
 */
package com.torlelia.zhensuo.module.expert.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.module.expert.bean.ExpertDemoImagesBean;
import com.torlelia.zhensuo.module.expert.bean.ExpertDetail;

import java.util.List;

import unnamed.ApiClient;
import unnamed.DemosItemClickListener;
import unnamed.DemosLoadingCallback;
import unnamed.DemosRefreshListener;
import unnamed.DemosResponseHandler;
import unnamed.ExpertDemosAdapter;

public class ExpertDemosActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshGridView gridView;

    private LoadingStatusView loadingView;

    private TextView titleView;

    private ExpertDetail detail;

    /**
     * Paging offset sent as start_num; 0 marks a first-page load, so showImages builds a new
     * adapter instead of appending.
     */
    private int startNum = 0;

    /**
     * Same list instance the adapter holds, so adding to it and calling notifyDataSetChanged
     * updates the grid without a new adapter.
     */
    private List<ExpertDemoImagesBean> images;

    private ExpertDemosAdapter adapter;

    // Accessors used by the listener and handler classes
    public static int setStartNum(ExpertDemosActivity activity, int startNum) {
        // Returns the value it stored, so a caller can set the offset and use it in one
        // expression.
        activity.startNum = startNum;
        return startNum;
    }

    public static PullToRefreshGridView getGridView(ExpertDemosActivity activity) {
        return activity.gridView;
    }

    public static void showImagesOf(ExpertDemosActivity activity, List list) {
        activity.showImages(list);
    }

    public static void loadDemosOf(ExpertDemosActivity activity) {
        activity.loadDemos();
    }

    public static List getImages(ExpertDemosActivity activity) {
        return activity.images;
    }

    public static ExpertDetail getDetail(ExpertDemosActivity activity) {
        return activity.detail;
    }

    public static LoadingStatusView getLoadingView(ExpertDemosActivity activity) {
        return activity.loadingView;
    }

    @Override
    protected int loadLayoutId() {
        // the page sets its own content view in onCreate
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.activity_expert_demo);

        loadingView = (LoadingStatusView) findViewById(R.id.loadingStatusView);
        titleView = (TextView) findViewById(R.id.tv_title_des);
        gridView = (PullToRefreshGridView) findViewById(R.id.gv_doctor_demos_view);
        // BOTH enables pull-down and pull-up, and both gestures are reported to the
        // DemosRefreshListener set below.
        gridView .setMode(Mode.BOTH);

        findViewById(R.id.ibtn_title_back).setOnClickListener(this);
        gridView .setOnRefreshListener(new DemosRefreshListener(
                ExpertDemosActivity.this));
        gridView .setOnItemClickListener(new DemosItemClickListener(
                ExpertDemosActivity.this));
        loadingView.setCallback(new DemosLoadingCallback(ExpertDemosActivity.this));

        Intent intent = this.getIntent();
        // The caller must put an ExpertDetail under "info": its name builds the title and its did
        // is the id loadDemos sends, so a missing extra fails right here.
        detail = (ExpertDetail) intent.getSerializableExtra("info");
        titleView.setText(detail.name + getString(R.string.expert_all_demos));

        loadDemos();
    }

    private void showImages(List<ExpertDemoImagesBean> result) {
        loadingView.loadSuccess();
        // A null or empty result still stops the refresh animation and keeps the images already
        // shown; if the first page is empty, the grid never gets an adapter.
        if (result == null || result.size() == 0) {
            gridView .onRefreshComplete();
            return;
        }
        // A first page adopts the result list itself as the adapter's backing list and replaces
        // any earlier adapter.
        if (startNum == 0) {
            images = result;
            adapter = new ExpertDemosAdapter(images, ExpertDemosActivity.this);
            gridView .getRefreshableView().setAdapter(adapter);
        } else {
            // Later pages append to the list the adapter already holds: 20 shown images plus a
            // page of 20 gives 40 after notifyDataSetChanged.
            images.addAll(result);
            adapter.notifyDataSetChanged();
        }
        gridView .onRefreshComplete();
    }

    private void loadDemos() {
        RequestParams params = new RequestParams();
        // The offset goes as a string, so startNum 20 is sent as "20"; the result arrives
        // asynchronously in DemosResponseHandler.
        params.put("start_num", startNum + "");
        ApiClient.getExpertDemos(mContext, detail.did, params,
                new DemosResponseHandler(ExpertDemosActivity.this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_title_back:
                finish();
                break;
            default:
                break;
        }
    }

}
