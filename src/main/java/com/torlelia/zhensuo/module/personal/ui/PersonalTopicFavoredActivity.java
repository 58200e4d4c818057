/*
 * Lists the user's favored diaries in a pull-to-refresh list paged by a start_num offset.
 * initViews sets the layout, keeps pulling disabled until a non-empty page arrives, attaches
 * refresh, item-click and retry listener objects built with this activity, and loads the first
 * page. Results enter through the static updateTopics into showTopics, and code outside the class
 * can change the offset with setStartNum and request again with reloadTopics.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.bean.TopicListItemBean;

import java.util.List;

import unnamed.TopicRefreshListener;
import unnamed.TopicItemClickListener;
import unnamed.TopicLoadingCallback;
import unnamed.TopicListHandler;
import unnamed.TopicListAdapter;
import unnamed.ApiClient;

/**
 * 我收藏的日记
 * 
 */
public class PersonalTopicFavoredActivity extends BaseActivity implements OnClickListener {
	private PullToRefreshListView listView;
	/**
	 * Null until the first non-empty page arrives.
	 */
	private List<TopicListItemBean> topics;
	private TopicListAdapter adapter;
	private LoadingStatusView loadingView;
	/**
	 * Changed only through setStartNum; 0 means the next result replaces the list.
	 */
	private int startNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();

	}

	@Override
	protected int loadLayoutId() {
		// Returns 0 because initViews sets the layout itself.
		return 0;
	}

	protected void initViews() {
		setContentView(R.layout.activity_home_normal_listview);
		loadingView = (LoadingStatusView) findViewById(R.id.loadingView);
		((TextView) findViewById(R.id.top_title_text)).setText(R.string.personal_my_favor_post);
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		// Pulling stays off until showTopics gets a non-empty page.
		listView.setMode(Mode.DISABLED);
		findViewById(R.id.top_back).setOnClickListener(this);
		listView.setOnRefreshListener(new TopicRefreshListener(this));
		listView.setOnItemClickListener(new TopicItemClickListener(this));
		loadingView.setCallback(new TopicLoadingCallback(this));
		loadTopics();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			if (!isFinishing()) {
				finish();
			}

			break;

		default:
			break;
		}
	}

	public static void updateTopics(PersonalTopicFavoredActivity context, List<TopicListItemBean> topicList) {
		context.showTopics(topicList);
	}

	/**
	 * Stores the offset and returns it, so a caller can assign and use it in one expression.
	 */
	public static int setStartNum(PersonalTopicFavoredActivity context, int loadingCount) {
		context.startNum = loadingCount;
		return loadingCount;
	}

	public static void reloadTopics(PersonalTopicFavoredActivity context) {
		context.loadTopics();
	}

	public static List getTopics(PersonalTopicFavoredActivity context) {
		return context.topics;
	}

	public static PullToRefreshListView getListView(PersonalTopicFavoredActivity context) {
		return context.listView;
	}

	public static LoadingStatusView getLoadingView(PersonalTopicFavoredActivity context) {
		return context.loadingView;
	}

	private void showTopics(List<TopicListItemBean> topicList) {
		// A null or empty result switches to the empty state only when nothing is loaded yet;
		// an empty later page keeps the list already shown.
		if (topicList == null || topicList.size() == 0) {
			listView.onRefreshComplete();
			if (startNum == 0 || topics == null || topics.isEmpty()) {
				loadingView.loadEmptyData();
			}
		} else {
			loadingView.loadSuccess();
			// Pulling both ways is enabled once data exists.
			listView.setMode(Mode.BOTH);
			if (startNum == 0) {
				// A first page replaces the list and creates a new adapter over it.
				topics = topicList;
				adapter = new TopicListAdapter(topics, this);
				listView.getRefreshableView().setAdapter(adapter);
			} else {
				// Later pages append; topics is non-null here because an earlier page set it.
				topics.addAll(topicList);
				adapter.notifyDataSetChanged();
			}
			listView.onRefreshComplete();
		}
	}

	private void loadTopics() {
		RequestParams params = new RequestParams();
		// The offset is sent as a string.
		params.put("start_num", "" + startNum);
		ApiClient.getFavoredTopics(mContext, params, (AsyncHttpResponseHandler) new TopicListHandler(this));
	}
}
