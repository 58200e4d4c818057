/*
 * Shows an expert's case images in a pull-to-refresh grid, paged by startNum. initViews reads the
 * ExpertDetail passed as "info", sets the title and sends the first request, with the response
 * handler and listeners all built around this activity. The public static accessors at the bottom
 * give outside code that holds the activity access to its grid, list, startNum, detail and loading
 * view. showDemos either replaces the list for a first page or appends to it.
 */
package com.torlelia.zhensuo.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.ExpertDemoImagesBean;
import com.torlelia.zhensuo.bean.ExpertDetail;
import com.torlelia.zhensuo.view.LoadingStatusView;

import java.util.List;

import unnamed.BackClickListener;
import unnamed.RequestParams;
import unnamed.DemosAdapter;
import unnamed.ApiClient;
import unnamed.RefreshListener;
import unnamed.ItemClickListener;
import unnamed.LoadingCallback;
import unnamed.DemosResponseHandler;

public class ExpertDemosActivity extends BaseActivity {
	private ExpertDetail expertDetail ;
	private PullToRefreshGridView refreshGridView;
	private TextView titleView;
	private List<ExpertDemoImagesBean> demos;
	private int startNum = 0 ;
	private DemosAdapter demosAdapter;
	private  LoadingStatusView loadingStatusView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	private void initViews() {
		setContentView(R.layout.activity_expert_demos);
		loadingStatusView = (LoadingStatusView) findViewById(R.id.loading_status_view);
		titleView = (TextView) findViewById(R.id.textview_titlebar);
		refreshGridView = (PullToRefreshGridView) findViewById(R.id.refresh_gridview);
		// BOTH turns on both the pull-down and the pull-up gestures for the grid.
		refreshGridView.setMode(Mode.BOTH);
		findViewById(R.id.ll_title_back).setOnClickListener(new BackClickListener(this));
		refreshGridView.setOnRefreshListener(new RefreshListener(this));
		refreshGridView.setOnItemClickListener(new ItemClickListener(this));
		loadingStatusView.setCallback(new LoadingCallback(this));
		// The extra must be an ExpertDetail; the next line reads its name, so a missing extra
		// throws there.
		expertDetail = (ExpertDetail) getIntent().getSerializableExtra("info");
		titleView.setText(expertDetail.name+getString(R.string.str_yjdzz));
		loadDemos();
	}
	
	/** 请求案例列表*/
	private void loadDemos() {
		RequestParams params = new RequestParams();
		// startNum is sent as text, so 0 becomes "0"; setStartNum changes it before requestDemos
		// asks for a later page.
		params.put("start_num", startNum +"");
		ApiClient.getExpertDemos(expertDetail.did, params, new DemosResponseHandler(this));
	}

	private void showDemos(List<ExpertDemoImagesBean> demos) {
		loadingStatusView.loadSuccess();
		// A null or empty page only stops the refresh spinner and keeps the list already shown.
		if (demos == null || demos.size() == 0) {
			refreshGridView.onRefreshComplete();
			return;
		} 
		// When startNum is 0, the list is replaced and a new adapter is built over it. Any other
		// value appends to the list the adapter already holds, so 10 items shown plus 10 received
		// gives 20 after notifyDataSetChanged. Appending needs an earlier first-page load, because
		// demos starts as null.
		if (startNum == 0) {
			this.demos = demos;
			demosAdapter = new DemosAdapter(this.demos, ExpertDemosActivity.this);
			refreshGridView.getRefreshableView().setAdapter(demosAdapter);
		}else {
			this.demos.addAll(demos);
			demosAdapter.notifyDataSetChanged();
		}
		refreshGridView.onRefreshComplete();
	}
	
	public static PullToRefreshGridView getRefreshGridView(ExpertDemosActivity activity) {
		return activity.refreshGridView;
	}
	
	public static void setStartNum(ExpertDemosActivity activity, int startNum) {
		activity.startNum = startNum;
	}
	
	public static void handleDemos(ExpertDemosActivity activity, List list) {
		activity.showDemos(list);
	}
	
	public static void requestDemos(ExpertDemosActivity activity) {
		activity.loadDemos();
	}
	public static List getDemos(ExpertDemosActivity activity) {
		return activity.demos;
	}
	
	public static ExpertDetail getExpertDetail(ExpertDemosActivity activity){
		return activity.expertDetail;
	}
	public static LoadingStatusView getLoadingStatusView(ExpertDemosActivity activity) {
		return activity.loadingStatusView;
	}
}
