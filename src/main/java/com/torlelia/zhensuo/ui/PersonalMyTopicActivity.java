/*
 * Shows the user's own topics in a pull-to-refresh list, fetched page by page from
 * ApiClient.getMyTopics. startNum is the shared paging offset: first-page paths set it to 0,
 * pull-up sets it to the item count already held, and requestTopics sends it as start_num. Each
 * response goes to showTopics, which replaces the list and adapter when startNum is 0 and appends
 * otherwise. LoadingStatusView shows the empty, failed or loaded state, and tapping a row opens
 * DoctorTopicDetailActivity for that topic.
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

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.RequestParams;
import unnamed.ToastUtil;
import unnamed.TopicListAdapter;

/**
 * 个人中心-我发布的话题界面
 *
 */
public class PersonalMyTopicActivity extends BaseActivity implements OnClickListener
{
	private LoadingStatusView loadingStatusView;
	private PullToRefreshListView listView;
	/**
	 * The callbacks read this offset again when the response arrives, so they use its value at
	 * that moment to decide between a first-page load and an append.
	 */
	private int startNum = 0;
	private List<TopicListItemBean> topics;
	private TopicListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_list);
		((TextView)findViewById(R.id.title)).setText(R.string.topic_my_topic);
		loadingStatusView = (LoadingStatusView) findViewById(R.id.topic_loading_view);
		listView = (PullToRefreshListView) findViewById(R.id.list);
		// Pulling stays off until a page arrives and showTopics switches the list to Mode.BOTH.
		listView.setMode(Mode.DISABLED);
		initListeners();
		loadData();
	}
	
	@Override
	public void onResume(){
		// Each return to the foreground reloads from the first page, which replaces the list.
		startNum = 0 ;
		requestTopics();
		super.onResume();
	}

	protected void loadData()
	{
		requestTopics();
	}

	protected void initListeners()
	{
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
				// The next page starts after the items already held, e.g. 20 loaded topics gives
				// start_num 20. A null list falls back to the first page.
				startNum = topics == null ? 0 : topics.size();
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
				// Position counts one row ahead of topics, so position 1 maps to topics index 0.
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
		loadingStatusView.setCallback(new LoadingStatusView.LoadingCallback(){
			@Override
			public void clickReLoading()
			{
				requestTopics();
			}});
	}

	@SuppressWarnings("unchecked")
	private void requestTopics()
	{
		RequestParams params = new RequestParams();
		params.put("start_num", "" + startNum);
		ApiClient.getMyTopics(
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
						// A failed first page shows the full-screen failure state with its retry.
						// A failed append keeps the rows already shown and only shows a toast.
						if(startNum==0){
							listView.onRefreshComplete();
							loadingStatusView.loadFail();
						}else{
							listView.onRefreshComplete();
							loadingStatusView.loadSuccess();
							ToastUtil.show(
									getApplicationContext(), 
									R.string.networkerror);
						}
					}
			});
	}
	
	private void showTopics(List<TopicListItemBean> list){
		// An empty first page shows the empty state and stops. On a later page the empty result
		// becomes an empty list and falls through, so the append below adds nothing but still ends
		// the refresh and keeps Mode.BOTH.
		if(list == null || list.size()==0){
			list = new ArrayList<TopicListItemBean>();
			listView.onRefreshComplete();
			if(startNum == 0){
				loadingStatusView.loadEmptyData();
				return;
			}
		}
		loadingStatusView.loadSuccess();
		listView.setMode(Mode.BOTH);
		// startNum 0 builds a new adapter over the returned list. Otherwise the rows are appended
		// to the list the existing adapter holds, and the adapter is notified.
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
