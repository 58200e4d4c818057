/*
 * Shows a pull-to-refresh list of shared discussion topics for one search id, with paging driven
 * by the public startNum field. The launching intent's extras supply the search id, the request
 * URL and an info string; loadTopics sends a request whose callback object passes the result back
 * through the static showTopics bridge. showTopics treats startNum 0 as a fresh load that replaces
 * the list and adapter, and any other value as a further page appended to them. Helper listeners
 * reach private state through the static accessors at the end.
 */
package com.torlelia.zhensuo.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.TopicListItemBean;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.common.view.LoadingStatusView.LoadingCallback;

import java.util.List;

import unnamed.ApiClient;
import unnamed.RequestParams;
import unnamed.SharedTopicItemClickListener;
import unnamed.SharedTopicLoadCallback;
import unnamed.SharedTopicRefreshListener;
import unnamed.TopicListAdapter;

/**
 * 相关讨论列表
 */
public class ExpertSharedTopicActivity extends BaseActivity implements
		OnClickListener, LoadingCallback {
	private LoadingStatusView loadingStatusView;

	private PullToRefreshListView topicListView;

	private TopicListAdapter topicAdapter;
	/**
	 * Created by the first-page load; later pages are appended to this same list.
	 */
	public List<TopicListItemBean> topics;

	/**
	 * Offset sent as "start_num": 0 replaces the list, any other value appends.
	 */
	public int startNum =0;
	public String searchId;
	public String shareUrl;
	
	private String info;

	@Override
	public void clickReLoading() {
		loadTopics();
	}
	
	
	
	/**
	 * Reads the intent extras before the first load, so the launching intent must carry extras.
	 */
	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(R.string.text_topic);
		loadingStatusView = (LoadingStatusView) findViewById(R.id.loadingStatusView);
		topicListView = (PullToRefreshListView) findViewById(R.id.listview);
		topicListView.setMode(Mode.BOTH);
		// Mode.BOTH lets the list be pulled at either end; the listener gets this activity.
		topicListView.setOnRefreshListener(new SharedTopicRefreshListener(this));
		topicListView
				.setOnItemClickListener(new SharedTopicItemClickListener(this));
		loadingStatusView.setCallback(this);
		
		Bundle extras = getIntent().getExtras();
		searchId = extras.getString("shareTopicSearchId");
		shareUrl = extras.getString("shareTopicUrl");		
		info = extras.getString("info");
		loadTopics();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shared_topic);
		initViews();
	}

	/**
	 * With an empty or null search id no request is sent at all.
	 */
	public void loadTopics() {
		if (TextUtils.isEmpty(searchId)) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("start_num", String.valueOf(startNum));
		ApiClient.getSharedTopics(shareUrl, searchId, params, new SharedTopicLoadCallback(this));
	}

	/**
	 * The append branch needs topics and topicAdapter from an earlier first-page load; for
	 * example, after a first load of 20 topics and a load with startNum 20, ten more items give 30
	 * rows.
	 */
	private void showTopics(List<TopicListItemBean> data) {
		if (startNum == 0) {
			if (data == null || data.size() <= 0) {
				loadingStatusView.loadEmptyData();
			} else {
				loadingStatusView.loadSuccess();
				topics = data;
				topicAdapter = new TopicListAdapter(topics, this);
				topicListView.getRefreshableView().setAdapter(topicAdapter);
			}
		} else {
			loadingStatusView.loadSuccess();
			topics.addAll(data);
			topicAdapter.notifyDataSetChanged();
		}
		// Called on every path so the pull-to-refresh header or footer stops spinning.
		topicListView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if (!this.isFinishing()) {
				finish();
			}
			break;
		}
	}

	/**
	 * Static bridges let the separate listener and callback classes reach this activity's private
	 * state.
	 */
	public static String getInfo(ExpertSharedTopicActivity activity) {
		return activity.info;
	}

	public static void showTopics(ExpertSharedTopicActivity activity,
			List<TopicListItemBean> data) {
		activity.showTopics(data);
	}

	public static LoadingStatusView getLoadingStatusView(
			ExpertSharedTopicActivity activity) {
		return activity.loadingStatusView;
	}
}
