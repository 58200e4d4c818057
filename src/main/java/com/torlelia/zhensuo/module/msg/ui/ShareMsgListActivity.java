/*
 * Shows the signed-in user's conversation list so that a screenshot path passed in the launching
 * intent can be sent into a chat. initialize wires up the views and starts the first request.
 * loadMessages sends the current page value to the conversation endpoint, and both callback
 * outcomes end in showMessages. showMessages either replaces the list (page 0) or appends to it,
 * then settles the loading view and both refresh indicators. Pull to refresh resets page to 0 and
 * load more sets it to the count already held. Tapping a row routes on its conversation type and
 * forwards the stored screenshot path to one-to-one chats.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.selledex.common.base.BaseActivity;
import com.selledex.common.bean.MessageItem;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.bean.MyConversation;
import com.torlelia.zhensuo.module.msg.ui.adapter.MessageAdapter;

import java.io.File;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.ResponseCallback;

public class ShareMsgListActivity extends BaseActivity implements LoadingStatusView.LoadingCallback, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, View.OnClickListener {

    @BindView(R.id.titlebarNormal_tv_title)
    public TextView tvTitle;
    @BindView(R.id.msg_list_title)
    public View titleBar;

    public SmartRefreshLayout refreshLayout;
    public ListView listView;
    /**
     * Offset sent to the conversation endpoint: 0 for the first load or a refresh, otherwise the
     * number of messages already held, so after a first page of 20 rows load more sends 20.
     */
    public int page;
    public LoadingStatusView loadingView;
    public MessageAdapter adapter;
    public List<MessageItem> messages;
    /**
     * Screenshot path read from the launching intent; while it is empty or null, tapping a type 1
     * row only clears its new flag.
     */
    public String sharePath;

    /**
     * Runs asynchronously and hands its result to showMessages from the callback; onComplete does
     * nothing, so all indicator handling lives in showMessages.
     */
    public void loadMessages() {
        ApiClient2.getService().getMyConversation(page).enqueue(new ResponseCallback(0) {

            @Override
            public void onError(int type, int code, String message) {
                // Null is the failure signal that showMessages turns into the failed state.
                showMessages(null);
            }

            @Override
            public void onSuccess(int type, Object data, GMResponse response) {
                showMessages(((MyConversation) data).conversation_list);
            }

            @Override
            public void onComplete(int type, Call call) {

            }
        });
    }

    /**
     * Every branch ends by stopping both the refresh and the load-more indicators, since either
     * gesture may have started the request.
     */
    public final void showMessages(List<MessageItem> messageList) {
        if (messageList == null) {
            loadingView.loadFailed();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }

        // An empty reply counts as no data only on the first page; with page 20 and zero rows it
        // falls through, appends nothing and reports success.
        if (page == 0 && messageList.size() == 0) {
            loadingView.loadEmptyData();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }

        // A first page replaces the list and builds a fresh adapter around it; later pages append
        // to the list instance that was handed to that adapter and then notify it.
        if (page == 0) {
            messages = messageList;
            adapter = new MessageAdapter(mContext, messages);
            listView.setAdapter(adapter);
        } else {
            messages.addAll(messageList);
            adapter.notifyDataSetChanged();
        }
        loadingView.loadSuccess();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public int loadLayoutId() {
        return R.layout.layout_listview;
    }


    @Override
    public void initialize() {
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        tvTitle.setText(R.string.message_select_contacts);
        titleBar.setVisibility(View.VISIBLE);

        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.lv_content);
        loadingView = findViewById(R.id.commonList_loading);
        loadingView.setCallback(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 0;
                loadMessages();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load more requests nothing until a first page is held.
                if (messages != null && messages.size() > 0) {
                    page = messages.size();
                    loadMessages();
                } else {
                    refreshlayout.finishLoadMore();
                }
            }
        });
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        // Without a login no request is made, so the loading view keeps the state the layout gives
        // it.
        if (isLogin()) {
            loadMessages();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back button is handled, and the isFinishing check skips a second
        // finish call.
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                if (!isFinishing())
                    finish();
                break;
        }
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        // Stored for onItemClick; when the extra is absent the value is null, which
        // TextUtils.isEmpty treats as no share.
        sharePath = intent.getStringExtra("screenshot_share_chat");
    }

    @Override
    public void clickReLoading() {
        // Retries with the page value left by the last request, which is 0 unless a load more has
        // run.
        loadMessages();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        view.setBackgroundColor(Color.WHITE);
        // The row id is used as the index into messages.
        final MessageItem item = messages.get((int) id);
        // Deleted conversations only show a hint and are not opened.
        if (item.is_deleted) {
            ToastUtils2.showResToast(R.string.inbox_topic_delete_hint);
        } else {
            // Clears the unread flag locally and redraws, so the row stops looking new.
            item.is_new = false;
            adapter.notifyDataSetChanged();
            // Type 1 with a screenshot path forwards the path to the chat screen and closes this
            // picker. If the file is gone, a hint is shown and the picker closes anyway. Type 1
            // without a path does nothing more.
            if (item.conversation_type == 1 && !TextUtils.isEmpty(sharePath)) {
                if (new File(sharePath).exists()) {
                    startActivity(new Intent(mContext, MsgChatActivity.class)
                            .putExtra("user_key", item.user_key)
                            .putExtra("screenshot_share_chat", sharePath));
                    finish();
                } else {
                    ToastUtils2.showCustomMessage(getString(R.string.screenshot_delete_hint));
                    finish();
                }
            } else if (item.conversation_type == 2) {
                startActivity(new Intent(mContext, CustomerServiceActivity.class).putExtra("user_key", item.user_key));
            }
        }
    }
}
