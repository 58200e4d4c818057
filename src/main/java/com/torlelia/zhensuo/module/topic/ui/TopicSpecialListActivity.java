/*
 * Shows a paged list of either experts or topics, chosen by the special_type and special_id
 * extras, and finishes when either is missing. loadItems sends start_num with the type and id, and
 * the response handler is given this activity; showExpertItems and showTopicItems then replace or
 * extend the matching list. Pull-down resets the offset to 0, while pull-up sets it to the number
 * of items already held, so both kinds of pull share startNum. Scrolling past a per-type threshold
 * shows a back-to-top button.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.module.expert.ui.ExpertDetailActivity;
import com.torlelia.zhensuo.module.topic.bean.ExpertFilteredListItem;
import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.topic.ui.adapter.TopicCommonAdapter;

import java.util.List;

import unnamed.ExpertFilteredListAdapter;
import unnamed.SpecialListItemClickListener;
import unnamed.SpecialListRetryCallback;
import unnamed.SpecialListResponseHandler;
import unnamed.DensityUtil;
import unnamed.ApiClient;

/**
 * 专家/话题 列表页
 */    
public class TopicSpecialListActivity extends BaseActivity implements OnClickListener, OnScrollListener, OnRefreshListener2<ListView>{
/*************************UI相关********************************/
	private TextView titleView;
	private PullToRefreshListView listView;
	private LoadingStatusView loadingStatusView;
/*************************数据相关********************************/
	private String specialType;
	/**
	 * An id of 0 is treated as missing, since 0 is also the default read from the extras.
	 */
	private int specialId;
	private List<ExpertFilteredListItem> expertItems;
	private List<TopicItem> topicItems;
	private ExpertFilteredListAdapter expertAdapter;
	private TopicCommonAdapter topicAdapter;

	/**
	 * Paging offset sent as start_num; 0 means the first page, and the show methods use it to
	 * decide between replacing and appending.
	 */
	private int startNum;
	private int scrollThreshold;//控制阈值，大于这个位置时显示回到头部的按钮
/*************************生命周期********************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_list_activity_layout);
		initViews();
	}

	@Override
	protected int loadLayoutId() {
		return 0;
	}
/*************************初始化********************************/
	/**
	 * 初始化Views
	 * */
	private void initViews(){
		Bundle bundle=getIntent().getExtras();
		specialType=bundle.getString("special_type");
		specialId=bundle.getInt("special_id", 0);
		if(TextUtils.isEmpty(specialType)|| 0 == specialId)
		{
			finish();
			return ;
		}

		View backButton=findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		titleView=(TextView) findViewById(R.id.title);
		
		listView=(PullToRefreshListView)findViewById(R.id.list);
		// BOTH enables pull-down refresh and pull-up loading more.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.getRefreshableView().setOnScrollListener(this);
		listView.setOnItemClickListener(new SpecialListItemClickListener(TopicSpecialListActivity.this));
		// A 30 dp transparent footer adds empty space below the last row; the count check keeps a
		// second spacer from being added if one is already in place.
		AbsListView.LayoutParams params=new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(mContext, 30.0F));
		View view=new View(mContext);
		view.setLayoutParams(params);
		view.setBackgroundColor(Color.TRANSPARENT);
		if(listView.getRefreshableView().getFooterViewsCount()<2) {
			listView.getRefreshableView().addFooterView(view);
		}
		
		View backTopButton=findViewById(R.id.back_top);
		backTopButton.setOnClickListener(this);
		loadingStatusView=(LoadingStatusView)findViewById(R.id.list_loading_status);
		loadingStatusView.setCallback(new SpecialListRetryCallback(TopicSpecialListActivity.this));

		// "doctor" gives 5, "topic" gives 2, and any other type gives 10; onScroll compares the
		// first visible row against this value.
		if(specialType.equals("doctor")){
			scrollThreshold=5;
		}
		else if(specialType.equals("topic"))
		{
			scrollThreshold=2;
		}
		else{
			scrollThreshold=10;
		}
		
		loadItems(true);
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.back_btn:
				finish();
				break;
			case R.id.back_top:
				listView.getRefreshableView().smoothScrollToPosition(0);
				break;
			default:
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/*************************加载数据********************************/
	/**
	 * 通用请求网络接口
	 * */
	public void loadItems(boolean hasLoadingStatus){
		// Pull refreshes pass false, because the pull header already shows progress.
		if(hasLoadingStatus){
			loadingStatusView.setVisibility(View.VISIBLE);
		}
		RequestParams params=new RequestParams();
		params.put("start_num", String.valueOf(startNum));
		ApiClient.getSpecialList(mContext,params, specialType, specialId, new SpecialListResponseHandler(TopicSpecialListActivity.this));
	}
	/**
	 * 展示专家列表
	 * */
	public void showExpertItems(List<ExpertFilteredListItem> beans){
		// A null list means the request failed; an empty list on the first page means there is
		// nothing to show; an empty later page falls through to the append branch, adds nothing,
		// and still ends the refresh.
		if(beans==null){
			loadingStatusView.loadFailed();
			listView.onRefreshComplete();
		} else if(beans.size()==0&&startNum==0){
			loadingStatusView.loadEmptyData();
			listView.onRefreshComplete();
		} else{
			// On a refresh the existing list is cleared and refilled in place, so the adapter
			// keeps the same backing list; the adapter and list are created only on the first
			// successful load.
			if(startNum==0) {
				if(expertAdapter==null){
					expertItems = beans;
					expertAdapter=new ExpertFilteredListAdapter(TopicSpecialListActivity.this,expertItems);
					listView.getRefreshableView().setAdapter(expertAdapter);
				} else{
					expertItems.clear();
					expertItems.addAll(beans);
					expertAdapter.notifyDataSetChanged();
				}
			} else{
				// Appending relies on the first page having already created expertItems and
				// expertAdapter.
				expertItems.addAll(beans);
				expertAdapter.notifyDataSetChanged();
			}
			loadingStatusView.loadSuccess();
			listView.onRefreshComplete();
		}
	}
	/**
	 * 展示话题列表
	 * */
	public void showTopicItems(List<TopicItem> beans){
		// Same rules as showExpertItems, applied to the topic list and its adapter.
		if(beans==null){
			loadingStatusView.loadFailed();
			listView.onRefreshComplete();
		}  else if(beans.size()==0&&startNum==0){
			loadingStatusView.loadEmptyData();
			listView.onRefreshComplete();
		} else{
			if(startNum==0) {
				if(topicAdapter==null){
					topicItems = beans;
					topicAdapter=new TopicCommonAdapter(TopicSpecialListActivity.this,topicItems);
					listView.getRefreshableView().setAdapter(topicAdapter);
				} else{
					topicItems.clear();
					topicItems.addAll(beans);
					topicAdapter.notifyDataSetChanged();
				}
			} else{
				topicItems.addAll(beans);
				topicAdapter.notifyDataSetChanged();
			}
			loadingStatusView.loadSuccess();
			listView.onRefreshComplete();
		}
	}
	/*************************ListView相关********************************/
	/**
	 * 下拉刷新
	 * */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to 0 makes the next result replace the list rather than append to it.
		startNum=0;
		loadItems(false);
	}
	/**
	 *  滑动底部显示更多
	 *  */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The offset is the count already loaded: with 20 experts held, start_num becomes 20 and
		// the next page is appended.
		if(specialType.equals("doctor")){
			startNum=expertItems==null ? 0 : expertItems.size();
		}
		else if(specialType.equals("topic")){
			startNum=topicItems==null ? 0 : topicItems.size();
		}
		else{
			// Only doctor and topic lists page. Other types make no request and end the pull.
			listView.onRefreshComplete();
			return ;
		}
		loadItems(false);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The check is strict: with the "topic" threshold of 2, the button appears once row 3 is
		// the first visible row and hides again at row 2 or above.
		if(firstVisibleItem>scrollThreshold){
			findViewById(R.id.back_top).setVisibility(View.VISIBLE);
		} else{
			findViewById(R.id.back_top).setVisibility(View.GONE);
		}
	}
	/*************************跳转事件********************************/
	/***
	 * 打开专家详情
	 * */
	public void openExpertDetail(ExpertFilteredListItem bean) {
		// The expert's did goes in the "info" extra.
		startActivity(new Intent(TopicSpecialListActivity.this,ExpertDetailActivity.class).putExtra("info",bean.did));
	}
	
	
	/**
	 * 打开日记详情
	 * */
	public void openDiaryDetail(TopicItem bean) {
		// The topic id goes as a string under "topic_id", together with its title.
		Bundle bundle=new Bundle();
		bundle.putString("topic_id", String.valueOf(bean.id));
		bundle.putString("title", bean.title);
		startActivity(new Intent(TopicSpecialListActivity.this,DiaryDetailActivity.class).putExtras(bundle));
	}
}
