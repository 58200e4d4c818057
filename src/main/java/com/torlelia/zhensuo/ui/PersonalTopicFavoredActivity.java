/*
 * Shows the topics the user has favoured in a pull-to-refresh list, loaded page by page from
 * ApiClient.getFavoredTopics with startNum as the offset. initViews wires the views and listeners,
 * then issues the first request. Responses go to showTopics, which replaces the list when startNum
 * is 0 and appends otherwise. An empty first page shows a separate empty TextView, failures go to
 * LoadingStatusView or a toast, and tapping a row opens DoctorTopicDetailActivity.
 */
package com.torlelia.zhensuo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.TopicListItemBean;
import com.torlelia.zhensuo.view.LoadingStatusView;
import com.torlelia.zhensuo.view.LoadingStatusView.LoadingCallback;

import java.util.List;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.RequestParams;
import unnamed.ToastUtil;
import unnamed.TopicListAdapter;

/**
 * 个人中心-收藏的话题界面
 *
 */
public class PersonalTopicFavoredActivity extends BaseActivity
	implements OnClickListener
{
	private PullToRefreshListView listView;
	/**
	 * The offset is sent as start_num and read again when the response arrives, to choose between
	 * replacing and appending.
	 */
	private int startNum = 0;
	private TopicListAdapter adapter;
	private TextView emptyView;
	private List<TopicListItemBean> topics;
	private LoadingStatusView loadingStatusView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initViews();
	}
	
	protected void initViews()
	{
		setContentView(R.layout.t_list_favored);
		loadingStatusView = (LoadingStatusView) findViewById(R.id.favored_loading_view);
		((TextView)findViewById(R.id.title)).setText(R.string.topic_favored);
		emptyView = (TextView) findViewById(R.id.empty);
		listView = (PullToRefreshListView) findViewById(R.id.favored_list);
		// Pulling stays off until a non-empty page arrives, so pull-up can only run after topics
		// has been set.
		listView.setMode(Mode.DISABLED);
		findViewById(R.id.back).setOnClickListener(this);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				startNum = 0;
				requestTopics();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// E.g. with 20 topics held, the request asks for start_num 20.
				startNum = topics.size();
				requestTopics();
			}});
		listView.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(
					AdapterView<?> parent, 
					View view, 
					int position, 
					long id)
			{
				// Position counts one row ahead of topics, so position 1 is topics index 0.
				TopicListItemBean topicItem=topics.get(position-1);

				
				Intent intent = new Intent(
						getApplicationContext(),
						DoctorTopicDetailActivity.class);
				intent.putExtra(TopicDetailActivity.TOPIC_ID,
						topicItem.topic.id);
				intent.putExtra(TopicDetailActivity.HAS_PARTICIPATE,
						topicItem.has_replied);
				startActivity(intent);
			}});
		
		//network error retry button click listener 
		loadingStatusView.setCallback(new LoadingCallback(){

			@Override
			public void clickReLoading()
			{
				requestTopics();
			}
	});
		// The first request runs here, with startNum still 0.
		requestTopics();
	}

	@SuppressWarnings("unchecked")
	private void requestTopics()
	{
		RequestParams params = new RequestParams();
		params.put("start_num", "" + startNum);
		ApiClient.getFavoredTopics(
				params, 
				new ApiCallback(TopicListItemBean.class){
					@Override
					public void onSuccess(Object object)
					{
						showTopics((List<TopicListItemBean>) object);
					}

					@Override
					public void onFail(String message)
					{
						// A failed first page shows the failure view with its retry. A failed
						// later page keeps the rows and only shows a toast.
						if(startNum==0){
							listView.onRefreshComplete();
							loadingStatusView.loadFail();
						}else{
							loadingStatusView.loadSuccess();
							listView.onRefreshComplete();
							ToastUtil.show(
									getApplicationContext(), 
									R.string.networkerror);
						}
						
					}
			});
	}
	
	private void showTopics(List<TopicListItemBean> list){
		// This runs for every successful response, so even an empty result first clears the
		// loading state.
		loadingStatusView.loadSuccess();
		// An empty page ends the refresh without touching the list or the pull mode. Only on the
		// first page is the empty view shown.
		if(list == null || list.size()==0){
			listView.onRefreshComplete();
			if(startNum == 0)
				emptyView.setVisibility(View.VISIBLE);
		}else{
			listView.setMode(Mode.BOTH);
			// startNum 0 builds a fresh adapter over the returned list. Later pages are appended
			// to that list and the adapter is notified.
			if(startNum == 0){
				topics = list;
				adapter = new TopicListAdapter(topics, this);
				listView.getRefreshableView().setAdapter(adapter);
			}else{
				topics.addAll(list);
				adapter.notifyDataSetChanged();
			}
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
		case R.id.back:
			if(!isFinishing()){
				finish();
			}
			break;
		}
	}

}
