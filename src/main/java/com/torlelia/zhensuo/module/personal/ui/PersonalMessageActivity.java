/*
 * Shows the user's message conversations in a pull-to-refresh list paged by a start_num offset.
 * loadMessages sends the request with a MessageListHandler; results come back through the static
 * updateConversations into showConversations, which shows a failed or empty state or replaces or
 * appends the list. onStart reloads the first page unless a next-page load is pending, and
 * onResume reloads when the stored user_uid differs from the one recorded at the last non-empty
 * display. Tapping a row opens the chat screen unless the contact is deleted.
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
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.common.view.LoadingStatusView.LoadingCallback;
import com.torlelia.zhensuo.module.msg.bean.ConversationDetailItem;
import com.torlelia.zhensuo.module.msg.bean.MessageConversation;
import com.torlelia.zhensuo.module.msg.ui.MsgChatActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageConversationAdapter;
import unnamed.MessageListHandler;
import unnamed.PreferenceHelper;
import unnamed.ToastUtil;
import unnamed.ApiClient;

/**
 * 我的消息
 * 
 */
public class PersonalMessageActivity extends BaseActivity implements OnClickListener, OnItemClickListener,
		OnRefreshListener2<ListView>, LoadingCallback {
	/**
	 * Looked up only in showConversations, so it stays null until the first result; onResume
	 * checks for that.
	 */
	private LoadingStatusView loadingView;

	private MessageConversationAdapter adapter;
	/**
	 * On a first page this is replaced by the result list object itself, not copied.
	 */
	private List<MessageConversation> conversations = new ArrayList<MessageConversation>();
	/**
	 * 0 for the first page, otherwise the number of conversations already loaded.
	 */
	private int startNum = 0;
	/**
	 * True while a next-page request is pending, so its result is still appended.
	 */
	private boolean pullUpLoading = false;
	/**
	 * Recorded when a non-empty result is shown; if it is still empty when the first onResume runs
	 * and a uid is stored, onResume issues a second first-page request after the one onStart sent.
	 */
	private String userUid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_normal_listview);
		initViews();
	}

	@Override
	protected int loadLayoutId() {
		// Returns 0 because onCreate sets the layout itself.
		return 0;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Every return to the foreground reloads from the first page, unless a next-page load is still pending.
		if (!pullUpLoading) {
			startNum = 0;
			loadMessages();
		}
	}

	private void initViews() {
		findViewById(R.id.top_back).setOnClickListener(this);
		((TextView) findViewById(R.id.top_title_text)).setText(R.string.msg_my_message);

	}

	/**
	 * Lets code outside the class deliver a result to this screen.
	 */
	public static void updateConversations(PersonalMessageActivity context, List<MessageConversation> conversations) {
		context.showConversations(conversations);
	}

	private void showConversations(List<MessageConversation> conversations) {
		// Cleared on every result, failures included, so onStart reloads again afterwards.
		pullUpLoading = false;
		// Views are looked up and listeners reattached each time a result arrives.
		loadingView = (LoadingStatusView) findViewById(R.id.loadingView);
		loadingView.setCallback(this);
		PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.listview);
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		findViewById(R.id.new_msg).setVisibility(View.GONE);
		if (conversations == null) {
			// A null result shows the failed state; retrying goes through clickReLoading.
			loadingView.loadFailed();
			listView.onRefreshComplete();
		} else {
			// An empty later page falls through to the append branch and adds nothing.
			if ((startNum == 0 && conversations.size() == 0)) {
				loadingView.loadEmptyData();
				listView.onRefreshComplete();
			} else {
				userUid = PreferenceHelper.getInstance(mContext).getString("user_uid", "");
				if (startNum == 0) {
					this.conversations = conversations;
					adapter = new MessageConversationAdapter(this.conversations, this);
					listView.getRefreshableView().setAdapter(adapter);
				} else {
					// Later pages append; for example, 20 loaded plus a page of 20 gives 40 rows.
					this.conversations.addAll(conversations);
					adapter.notifyDataSetChanged();
				}
				loadingView.loadSuccess();
				listView.onRefreshComplete();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A changed uid clears the shown list and restarts from the first page.
		if (!userUid.equals(PreferenceHelper.getInstance(mContext).getString("user_uid", ""))) {
			if (conversations != null) {
				conversations.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			if (loadingView != null) {
				loadingView.loading();
			}
			startNum = 0;
			loadMessages();
		}
	}

	private void loadMessages() {
		RequestParams params = new RequestParams();
		// The offset is sent as a string.
		params.put("start_num", String.valueOf(startNum));
		ApiClient.getMessageConversations(mContext, params, (AsyncHttpResponseHandler) new MessageListHandler(this));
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

	@Override
	public void clickReLoading() {
		// Retries with the current startNum, so a failed later page is requested again at the same
		// offset.
		loadMessages();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		startNum = 0;
		loadMessages();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The offset is the count already loaded; with 20 rows the request sends start_num=20.
		startNum = conversations.size();
		pullUpLoading = true;
		loadMessages();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Marks the tapped row white.
		view.setBackgroundColor(Color.WHITE);
		// Indexes the list by the row id, so the adapter's item ids must equal list indices.
		MessageConversation conversation = conversations.get((int) id);
		if (conversation.is_deleted) {
			ToastUtil.show(this, R.string.contact_deleted);
		} else {
			ConversationDetailItem item = new ConversationDetailItem();
			// Only user_key is copied into the item sent to the chat screen under "info".
			item.user_key = conversation.user_key;
			startActivity(new Intent(this, MsgChatActivity.class).putExtra("info", item));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on back, then still passes the event to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isFinishing()) {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
