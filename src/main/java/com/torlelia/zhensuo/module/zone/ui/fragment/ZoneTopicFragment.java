/*
 * Shows a pageable, pull-to-refresh list of topics that match a filter query. Each load sends
 * startNum and filterQuery to ApiClient.getZoneTopics with a TopicsResponseHandler holding this
 * fragment, and the static updateTopics passes the list to renderTopics. A first page (startNum 0)
 * or the very first result replaces the list, and later pages are appended. Static getters let
 * outside code reach the list, its view and the status view.
 */
package com.torlelia.zhensuo.module.zone.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.common.view.LoadingStatusView.LoadingCallback;
import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.topic.ui.adapter.TopicCommonAdapter;

import java.util.List;

import unnamed.ApiClient;
import unnamed.BackToTopClickListener;
import unnamed.TopicItemClickListener2;
import unnamed.TopicsResponseHandler;

public class ZoneTopicFragment extends BaseFragment implements
		OnScrollListener, OnRefreshListener2<ListView>, LoadingCallback {

	private PullToRefreshListView listView;
	/**
	 * Null until the first non-empty result arrives. After that it is the result list itself,
	 * which later pages are appended to.
	 */
	private List<TopicItem> topics;
	private ImageView backToTopButton;
	private int startNum = 0;
	private String filterQuery = "";
	private TopicCommonAdapter adapter;
	private LoadingStatusView statusView;

	public static List getTopics(ZoneTopicFragment topicFragment) {
		return topicFragment.topics;
	}
	
	public static void updateTopics(ZoneTopicFragment topicFragment,
			List result) {
		topicFragment.renderTopics(result);
	}
	
	public static PullToRefreshListView getListView(ZoneTopicFragment
			topicFragment) {
		return topicFragment.listView;
	}
	
	public static LoadingStatusView getStatusView(ZoneTopicFragment zoneTopic) {
		return zoneTopic.statusView;
	}
	
	@Override
	protected int loadLayoutId() {
		return R.layout.fragment_zone_topic;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_zone_topic, null);
			// initViews also starts the first load, so a filter set through setFilterQuery before
			// the view is created is used in that load.
			initViews();
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void initViews() {

		// list view
		listView = (PullToRefreshListView) findViewById(R.id.topic_listview);
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(new TopicItemClickListener2(this));

		// 返回顶部按钮
		backToTopButton = (ImageView) findViewById(R.id.backToTop);
		backToTopButton.setOnClickListener(new BackToTopClickListener(this));

		listView.getRefreshableView().setOnScrollListener(this);

		statusView = (LoadingStatusView) findViewById(R.id.status);
		statusView.setCallback(this);

		loadTopics();
	}

	/**
	 * Only stores the filter. It does not reload, so later loads use the new value.
	 */
	public void setFilterQuery(String filterQuery) {
		this.filterQuery = filterQuery;
	}

	/**
	 * Resets to the first page so renderTopics replaces the current list instead of appending the
	 * filtered results to it.
	 */
	public void setFilterAndReload(String str) {
		filterQuery = str;
		startNum = 0;
		loadTopics();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		startNum = 0;
		loadTopics();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Before any topics have loaded, startNum stays as it is, so the request asks again from
		// the same offset.
		if (topics != null) {
			startNum = topics.size();
		}
		loadTopics();
	}

	public void loadTopics() {

		RequestParams params = new RequestParams();
		params.put("start_num", startNum);
		params.put("filter_q", filterQuery);
		ApiClient.getZoneTopics(mContext, params,
				new TopicsResponseHandler(this));
	}

	/**
	 * Stops the pull-to-refresh indicator before looking at the result, so the indicator stops
	 * even when nothing changes.
	 */
	private void renderTopics(List<TopicItem> result) {
		
		listView.onRefreshComplete();
		
		if (result == null || result.size() == 0) {
			// An empty first page clears any displayed list and shows the empty state. Otherwise
			// the current list stays, as for a page past the end.
			if (adapter == null || startNum == 0) {
				if (adapter != null) {
					topics.clear();
					adapter.notifyDataSetChanged();
				}
				statusView.loadEmptyData();
			}
		} else {
			statusView.loadSuccess();
			// First page replaces the list, later pages are appended
			if (adapter == null || startNum == 0) {
				// On a first page the list is swapped for the result and a new adapter is set,
				// which also drops any rows from earlier pages.
				topics = result;
				adapter = new TopicCommonAdapter(mContext, topics);
				listView.getRefreshableView().setAdapter(adapter);
			} else {
				topics.addAll(result);
				adapter.notifyDataSetChanged();
			}
		}
		
	}

	@Override
	public void clickReLoading() {
		loadTopics();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// The back-to-top button shows only when the first visible row index is 3 or higher.
		if (firstVisibleItem > 2) {
			backToTopButton.setVisibility(View.VISIBLE);
		} else {
			backToTopButton.setVisibility(View.GONE);
		}
	}

}
