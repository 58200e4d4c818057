/*
 * Builds the zone home screen: a pull-to-refresh list of topics with a ZoneHomeViewPager of zone
 * types as its header. Each load sends the current startNum offset to ApiClient.getZoneHome with a
 * ZoneHomeResponseHandler, and the static updateHome passes the result to renderHome. startNum is
 * 0 for the first page and is set to the number of loaded topics for the next one. The fragment
 * owns the topics list and changes it in place, so the adapter always reads the same list. Clicks
 * open a topic, a zone detail screen or search, or scroll back to the top.
 */
package com.torlelia.zhensuo.module.zone.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.common.view.LoadingStatusView.LoadingCallback;
import com.torlelia.zhensuo.common.view.ZoneHomeViewPager;
import com.torlelia.zhensuo.common.view.ZoneHomeViewPager.OnViewItemClickListener;
import com.torlelia.zhensuo.module.SearchActivity;
import com.torlelia.zhensuo.module.topic.ui.DiaryDetailActivity;
import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.topic.ui.adapter.TopicCommonAdapter;
import com.torlelia.zhensuo.module.zone.bean.ZoneHome;
import com.torlelia.zhensuo.module.zone.bean.ZoneType;
import com.torlelia.zhensuo.module.zone.ui.ZoneDetailActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient;
import unnamed.ZoneHomeResponseHandler;

public class ZoneHomeFragment extends BaseFragment implements OnClickListener,
		OnScrollListener, OnItemClickListener,
		OnRefreshListener2<ListView> , LoadingCallback, OnViewItemClickListener {

	// 头
	private ZoneHomeViewPager viewPager;
	/**
	 * Set in initViews, so these views are null until onCreateView has run once.
	 */
	private PullToRefreshListView listView;
	private LoadingStatusView statusView;
	private RelativeLayout searchEntry;
	private ImageView backToTopButton;

	/**
	 * Offset sent as start_num. 0 means the first page. A positive value means the next page to
	 * append.
	 */
	private int startNum = 0;
	private List<TopicItem> topics = new ArrayList<TopicItem>();
	private TopicCommonAdapter adapter;

	@Override
	protected int loadLayoutId() {
		return R.layout.fragment_zone_home;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Views are looked up and listeners bound only when the root is first inflated, so a
		// recreated view keeps the same widgets and listeners.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_zone_home, null);
			initViews();
			bindListeners();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void initViews() {

		viewPager = new ZoneHomeViewPager(mContext);

		listView = (PullToRefreshListView) mRootView
				.findViewById(R.id.zoneHomeListView);

		statusView = (LoadingStatusView) mRootView
				.findViewById(R.id.zoneHomeStatus);

		searchEntry = (RelativeLayout) mRootView
				.findViewById(R.id.zoneHomeSearchEntry);

		backToTopButton = (ImageView) mRootView.findViewById(R.id.zoneHomeBackToTop);
	}

	private void bindListeners() {

		statusView.setCallback(this);
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		// The pager is the list's header row. Clicks on that row are filtered out in onItemClick.
		listView.getRefreshableView().addHeaderView(viewPager);
		listView.getRefreshableView().setOnScrollListener(this);
		searchEntry.setOnClickListener(this);
		backToTopButton.setOnClickListener(this);
		viewPager.setOnGridItemClickListener(this);
		findViewById(R.id.zoneHomeBackToTop).setOnClickListener(this);
	}

	private void loadData() {
		RequestParams params = new RequestParams();
		// The fragment itself does not read the response. Only the handler gets this fragment, and
		// the result comes back through updateHome.
		params.put("start_num", startNum);
		ApiClient.getZoneHome(mContext, params,
				new ZoneHomeResponseHandler(this));
	}

	public static PullToRefreshListView getListView(ZoneHomeFragment home) {
		return home.listView;
	}
	
	public static void updateHome(ZoneHomeFragment home, ZoneHome result) {
		home.renderHome(result);
	}
	
	private void renderHome(ZoneHome result) {
		
		// A null result counts as a failed load. The status view's reload callback then calls
		// loadData again with the same startNum.
		if (result == null) {
			statusView.loadFailed();
		} else {
			statusView.loadSuccess();
			// On the first successful load the adapter is created over the topics field itself, so
			// later clear and addAll calls on that list only need notifyDataSetChanged.
			if (adapter == null) {
				topics.addAll(result.topics);
				adapter = new TopicCommonAdapter(mContext, topics);
				listView.getRefreshableView().setAdapter(adapter);
				viewPager.setData(result.zones);
			} else {
				// First page replaces the list, later pages are appended
				if (startNum == 0) {
					viewPager.setData(result.zones);
					topics.clear();
					topics.addAll(result.topics);
					adapter.notifyDataSetChanged();
					listView.getRefreshableView().setSelection(0);
					
				} else {
					topics.addAll(result.topics);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads the first page. Because the adapter already exists on later
		// resumes, the first-page branch in renderHome replaces the list.
		startNum = 0;
		loadData();
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		// The title bar shows only once the first row, the header pager, has scrolled off the top.
		if (firstVisibleItem > 0) {
			findViewById(R.id.titleBar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.titleBar).setVisibility(View.GONE);
		}
		
		// The back-to-top button shows only when the first visible row index is 3 or higher.
		if (firstVisibleItem > 2) {
			findViewById(R.id.zoneHomeBackToTop).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.zoneHomeBackToTop).setVisibility(View.GONE);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		startNum = 0;
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Using the count of loaded topics as the offset continues right after the last one. With
		// 20 topics loaded, the request asks for start_num 20.
		startNum = topics.size();
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
		// A header row is reported with id -1, as the list's header-wrapping adapter does, so
		// clicks on the pager are ignored. Any other id is used directly as an index into topics,
		// which relies on the adapter's ids matching list positions.
		if (topics == null || topics.size() == 0 || l == -1) {
			return;
		}
		Bundle extras = new Bundle();
		extras.putString("topic_id", String.valueOf(topics.get((int) l).id));
		Intent intent = new Intent(getActivity(), DiaryDetailActivity.class)
				.putExtras(extras);
		startActivity(intent);
	}

	@Override
	public void clickReLoading() {
		loadData();
	}
	
	@Override
	public void onGridViewItemClick(ZoneType type) {
		Bundle bundle = new Bundle();
		bundle.putString("info", type.filter_q);
		bundle.putString("name", type.name);
		Intent intent = new Intent(getActivity(), ZoneDetailActivity.class)
				.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.zoneHomeSearchEntry:
			startActivity(new Intent(getActivity(), SearchActivity.class));
			break;

		case R.id.zoneHomeBackToTop:
			listView.getRefreshableView().smoothScrollToPosition(0);
			break;
		}
	}
	
}
