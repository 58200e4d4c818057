/*
 * Pages through the user's replies in a pull-to-refresh list, using the count already loaded as
 * the next start offset. onStart and a pull down reset the offset to 0, and a pull up sets it to
 * the current list size; each then calls requestReplies. showReplies receives the result and
 * either replaces the list or appends to it. Tapping a row opens the topic detail with its topic
 * and reply ids, or shows a toast when the reply is deleted.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.common.view.LoadingStatusView.LoadingCallback;
import com.torlelia.zhensuo.module.msg.bean.MessageReply;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient;
import unnamed.RepliesResponseHandler;
import unnamed.ReplyAdapter;
import unnamed.ToastUtil;

public class PersonalCommentActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, OnRefreshListener2<ListView>,
		LoadingCallback {

	/**
	 * 下拉刷新结点
	 */
	private PullToRefreshListView listView;
	/**
	 * 评论适配器
	 */
	private ReplyAdapter commentAdapter;
	/**
	 * 请求数据的起始位置
	 */
	private int pageStart = 0;
	/**
	 * Holds every page loaded so far; its size is the offset for the next pull up.
	 */
	private List<MessageReply> replies = new ArrayList<MessageReply>();
	private LoadingStatusView loadingView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	protected int loadLayoutId() {
		return R.layout.activity_personal_comment;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every onStart, so coming back from the topic detail reloads the first page.
		listView.setRefreshing();
		pageStart = 0;
		requestReplies();
		
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		findViewById(R.id.left).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(R.string.menu_item_reply);
		loadingView = (LoadingStatusView) findViewById(R.id.personal_comment_loading_view);
		loadingView.setCallback(this);
		
		listView = (PullToRefreshListView) findViewById(R.id.listview_replies);
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		//去掉listview分割线
		findViewById(R.id.listview_line).setVisibility(View.GONE);
		
	}
	
	/**
	 * 显示回复列表
	 * @param replies
	 */
	public void showReplies(List<MessageReply> replies) {
		// Null means the request failed: the failed state is shown and the rows already loaded
		// stay in the list.
		if (replies == null){
			loadingView.loadFailed();
			listView.onRefreshComplete();
			return;
		}
		// An empty first page shows the empty state. An empty later page falls through, appends
		// nothing and still reports success.
		if (pageStart == 0 && replies.size() == 0) {
			loadingView.loadEmptyData();
			listView.onRefreshComplete();
			return;
		}
		if (pageStart == 0) {
			// The first page replaces the list and builds a new adapter. Later pages append to
			// that same list and notify, which relies on the adapter built here.
			this.replies = replies;
			commentAdapter = new ReplyAdapter(this, this.replies);
			listView.getRefreshableView().setAdapter(commentAdapter);
		} else {
			this.replies.addAll(replies);
			commentAdapter.notifyDataSetChanged();
		}
		loadingView.loadSuccess();
		listView.onRefreshComplete();

	}

	private void requestReplies() {
		RequestParams params = new RequestParams();
		// The offset goes out as a decimal string, for example "20" once 20 replies are loaded.
		params.put("start_num", String.valueOf(pageStart));
		ApiClient.getReplies(mContext, params, new RepliesResponseHandler(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			if (!isFinishing()){
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void clickReLoading() {
		// Retries with the current pageStart instead of resetting it to 0.
		requestReplies();	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		view.setBackgroundColor(Color.WHITE);
		// The reply is looked up by the row id cast to int; deleted replies get a toast instead of
		// navigation.
		if (replies.get((int) id).is_deleted) {
			ToastUtil.show(this, R.string.reply_deleted);
		} else {
			Bundle b = new Bundle();
			b.putString("topic_id",
					String.valueOf(replies.get((int) id).topic_id));
			b.putString("reply_id",
					String.valueOf(replies.get((int) id).reply_id));
			startActivity(new Intent(this, TopicDetailActivity.class)
					.putExtras(b));
		}

	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
			pageStart = 0;
			requestReplies();
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// With 20 replies loaded, the next request asks for start_num 20 and the result is
		// appended.
		pageStart = replies.size();
		requestReplies();
	}

	/**
	 * 监听点击返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After finish, the key still goes to super.onKeyDown and its result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isFinishing()){
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
