/*
 * Shows a pull-to-refresh list of the user's conversations and opens a chat screen when one is
 * tapped. initialize wires up the list, the loading view and the back-to-top button, registers a
 * local broadcast receiver and starts the first load. Every load goes through loadChatHistory with
 * the current pageIndex, and results come back through the static onMessagesLoaded into
 * showMessages. pageIndex is an item offset shared by all triggers: pull-down, a new intent and a
 * matching broadcast reset it to 0, while pull-up sets it to the number of rows already shown.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selledex.uikit.view.LoadingStatusView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.selledex.common.bean.MessageItem;
import com.torlelia.zhensuo.module.msg.ui.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient;
import unnamed.ChatHistoryCallback;
import unnamed.ToastUtils;

/**
 * 聊天历史界面
 */

public class MsgChatHistoryActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        LoadingStatusView.LoadingCallback, PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView listView;
    private MessageAdapter messageAdapter;
    private LoadingStatusView loadingStatusView;
    /**
     * Offset of the first item to request, not a page number; 0 means the next result replaces the
     * list, and any other value means the result is appended.
     */
    private int pageIndex;

    /**
     * Backing list of the adapter; after a first-page load it is the same list object that was
     * passed to showMessages.
     */
    private List<MessageItem> messages = new ArrayList<>();

    /**
     * Static accessor that gives code outside the activity the private list view.
     */
    public static PullToRefreshListView getListView(MsgChatHistoryActivity activity) {
        return activity.listView;
    }

    /**
     * Entry point for load results from outside the class; the raw List is passed on as a list of
     * MessageItem.
     */
    public static void onMessagesLoaded(MsgChatHistoryActivity activity, List list) {
        activity.showMessages(list);
    }

    private NewMessageReceiver newMessageReceiver;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it rather than the one that started
        // the activity; the list then reloads from offset 0.
        setIntent(intent);
        pageIndex = 0;
        loadChatHistory();
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_listview_normal;
    }

    @Override
    protected void initialize() {
        PAGE_NAME = "my_conversation";
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.personal_item_message);
        listView = (PullToRefreshListView) findViewById(R.id.commonList_lv_content);
        // BOTH enables pull-down, which reloads from the start, and pull-up, which fetches the
        // next items.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        loadingStatusView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        loadingStatusView.setCallback(this);
        findViewById(R.id.commonList_iv_backToTheTop).setOnClickListener(this);
        registerNewMessageReceiver();
        loadChatHistory();
    }

    private void registerNewMessageReceiver() {
        newMessageReceiver = new NewMessageReceiver();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(newMessageReceiver , new IntentFilter("new_private_msg"));
    }

    /**
     * Null means the request failed, and an empty first page shows the empty state; an empty later
     * page appends nothing and still reports success. A first page replaces the list and builds a
     * fresh adapter, while later pages append and notify the existing adapter, so a later page
     * relies on messageAdapter having been set by an earlier first page.
     */
    private void showMessages(List<MessageItem> messageList) {
        if (messageList == null) {
            loadingStatusView.loadFailed();
        } else {
            if (pageIndex == 0 && messageList.size() == 0) {
                loadingStatusView.loadEmptyData();
            } else {
                if (pageIndex == 0) {
                    messages = messageList;
                    messageAdapter = new MessageAdapter(this, messages);
                    listView.getRefreshableView().setAdapter(messageAdapter);
                } else {
                    messages.addAll(messageList);
                    messageAdapter.notifyDataSetChanged();
                }
                loadingStatusView.loadSuccess();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(newMessageReceiver);
    }

    private void loadChatHistory() {
        // Requests items from the current pageIndex; the callback is handed this activity.
        ApiClient.getService().getMyConversation(pageIndex).enqueue(new ChatHistoryCallback(this, 0));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commonList_iv_backToTheTop:
                listView.getRefreshableView().setSelection(0);
                break;
            case R.id.titlebarNormal_iv_leftBtn:
                // Reports RESULT_OK to the caller before closing.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void clickReLoading() {
        loadChatHistory();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 0;
        loadChatHistory();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // For example, with 20 rows shown the next request starts at offset 20. With no rows
        // nothing is requested, so onRefreshComplete is called here to stop the pull-up indicator.
        if (messages != null && messages.size() > 0) {
            pageIndex = messages.size();
            loadChatHistory();
        } else {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, cast to int, is the index into messages. A deleted conversation only shows a
        // hint. Type 1 opens MsgChatActivity and type 2 opens CustomerServiceActivity, each with
        // the conversation's user_key, and any other type does nothing.
        view.setBackgroundColor(Color.WHITE);
        MessageItem messageItem = messages.get((int) (id));

        if (messageItem.is_deleted) {
            ToastUtils.show(R.string.inbox_topic_delete_hint);
        } else {
            if (messageItem.conversation_type == 1) {
                startActivity(new Intent(this, MsgChatActivity.class).putExtra("user_key", messageItem.user_key));
            } else if (messageItem.conversation_type == 2) {
                startActivity(new Intent(this, CustomerServiceActivity.class).putExtra("user_key", messageItem.user_key));
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The button appears once the first visible row is past 10: at 11 it is visible, and at 10
        // it is gone.
        if (firstVisibleItem > 10) {
            findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.GONE);
        }
    }

    /**
     * Receives the "new_private_msg" local broadcasts; as an inner class it resets the activity's
     * own pageIndex.
     */
    class NewMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            // Broadcasts without a user_key are ignored. Any other broadcast reloads from
            // offset 0.
            if (!TextUtils.isEmpty(intent.getStringExtra("user_key"))) {
                pageIndex = 0;
                loadChatHistory();
            }
        }
    }
}
