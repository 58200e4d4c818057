/*
 * Displays the user's conversation list, loaded from getMyConversation in pages keyed by offset
 * and extended by pull-up load-more, with pull-down refresh turned off. A local broadcast on the
 * msg list action keeps the list live. A broadcast that carries no message reloads from offset 0;
 * a message with the red-dot flag marks its conversation read; any other message moves its
 * conversation to the top or inserts it there. showConversations receives every fetched page and
 * chooses between failure, empty, append and replace, based on offset and whether an adapter
 * exists. Tapping a row clears its new flag and opens one of three chat screens according to
 * conversation_type.
 */
package com.torlelia.zhensuo.module.msg.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.base.BaseFragment;
import com.selledex.common.bean.MessageItem;
import com.torlelia.zhensuo.module.msg.bean.MyConversation;
import com.torlelia.zhensuo.module.msg.ui.CounselorChatActivity;
import com.torlelia.zhensuo.module.msg.ui.CustomerServiceActivity;
import com.torlelia.zhensuo.module.msg.ui.MsgChatActivity;
import com.torlelia.zhensuo.module.msg.ui.adapter.MessageListAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiCallback;
import unnamed.ApiService;
import unnamed.CardAdapterBase;
import unnamed.ToastUtils;

public class MsgChatHistoryFragment extends BaseFragment implements CardAdapterBase.OnItemClickListener, View.OnClickListener, LoadingStatusView.LoadingCallback {


    private RecyclerView recyclerView;

    /**
     * Backing list shared with the adapter: it is replaced by a first page, while load-more and
     * broadcasts change it in place, so each change must be followed by a notify on the adapter.
     */
    private List<MessageItem> conversations = new ArrayList<>();

    private MessageListAdapter adapter;

    public LoadingStatusView loadingView;

    public ImageView backToTopView;

    /**
     * Offset for the next request. Load-more sets it to the current list size, a reload broadcast
     * resets it to 0, and each row inserted by a broadcast raises it by one.
     */
    private int offset;

    /**
     * Registered in initialize and unregistered in onDestroy.
     */
    private MessageReceiver receiver;

    private SmartRefreshLayout refreshLayout;

    private LinearLayoutManager layoutManager;


    @Override
    protected int loadLayoutId() {
        return R.layout.layout_recyclerview;
    }

    @Override
    protected void initialize() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        loadingView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        backToTopView = (ImageView) findViewById(R.id.commonList_iv_backToTheTop);
        loadingView.setCallback(this);
        // Returning false without scrolling keeps the list from jumping when a child view asks to
        // be brought on screen, for example when it gains focus.
        layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean
                    immediate, boolean focusedChildVisible) {
                return false;
            }
        };

        // Pull-down refresh is off; reloads from offset 0 come from initialize, the reload button,
        // or a broadcast that carries no message.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With nothing loaded there is no offset to continue from, so only the spinner is
                // stopped. Otherwise, with 20 rows for example, the next request starts at offset
                // 20.
                if (conversations != null && conversations.size() > 0) {
                    offset = conversations.size();
                    loadConversations();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The back-to-top button appears once the first visible row is past position 10,
                // that is, from the twelfth row onward.
                if (layoutManager.findFirstVisibleItemPosition() > 10) {
                    backToTopView.setVisibility(View.VISIBLE);
                } else {
                    backToTopView.setVisibility(View.GONE);
                }
            }
        });

        backToTopView.setOnClickListener(this);
        // The receiver stays registered for the fragment's lifetime, until onDestroy.
        registerMessageReceiver();
        // When the user is logged out, no request is made here.
        if (BaseActivity.isLogin()) {
            loadConversations();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //更新msg_list用于刷新某些Item
        if (BaseActivity.isLogin() && adapter != null) {
            // Only redraws the existing rows; no request is sent.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }


    private void showConversations(List<MessageItem> c) {

        // Null is the error path from loadConversations. The failure view is shown and the spinner
        // stopped, and rows already shown stay in place.
        if (c == null) {
            loadingView.loadFailed();
            refreshLayout.finishLoadMore();
            return;
        }

        // Only an empty first page shows the empty state; an empty later page falls through and
        // appends nothing.
        if (offset == 0 && c.size() == 0) {
            loadingView.loadEmptyData();
            refreshLayout.finishLoadMore();
            return;
        }

        // Later pages are appended to the existing list. A first page, or any page that arrives
        // before an adapter exists, replaces the list, and a new adapter is bound to the received
        // list.
        if (adapter != null && offset != 0) {
            conversations.addAll(c);
            adapter.notifyDataSetChanged();
        } else {
            conversations = c;
            adapter = new MessageListAdapter(mContext, conversations);
            recyclerView.setAdapter(adapter);
        }

        // Runs on both branches, so a newly built adapter always gets the click listener.
        adapter.setOnItemClickListener(recyclerView, this);
        loadingView.loadSuccess();
        refreshLayout.finishLoadMore();
    }

    public void loadConversations() {
        // Reads offset at call time. The response is cast to MyConversation and its
        // conversation_list is passed on, while any error is routed to showConversations as null.
        ApiService.getInstance().getMyConversation(offset).enqueue(new ApiCallback(0) {
            @Override
            public void onSuccess(int statusCode, Object obj, GMResponse data) {
                MyConversation myConversation = (MyConversation) obj;
                // A null conversation_list is handled the same way as an error.
                showConversations(myConversation.conversation_list);
            }

            @Override
            public void onError(int errCode, int statusCode, String errMsg) {
                showConversations(null);
            }

            @Override
            public void onComplete(int status, Call call) {

            }
        });
    }

    /**
     * Receives pushes on the msg list action; the message extra decides between a reload, a
     * mark-read and moving or inserting a row.
     */
    class MessageReceiver extends BroadcastReceiver {

        private MessageReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            MessageItem msg_resp = (MessageItem) intent.getSerializableExtra("broadcast_push_extra_msg_list");
            //主动刷新
            if (msg_resp == null) {
                // Starting again from offset 0 makes showConversations replace the whole list.
                offset = 0;
                loadConversations();
                return;
            }

            // A message without a user_key cannot be matched to any conversation, so it is
            // dropped.
            if (TextUtils.isEmpty(msg_resp.user_key))
                return;

            //UI层已读
            if (msg_resp.is_deleted_red_dot) {
                markConversationRead(msg_resp.user_key);
                return;
            }

            // A pushed message means the list is no longer empty, so any empty or failure view is
            // cleared first.
            loadingView.loadSuccess();
            // With no adapter yet, for example after an empty first page, the message becomes the
            // first row and the adapter is built here.
            if (adapter == null) {
                conversations.add(msg_resp);
                adapter = new MessageListAdapter(mContext, conversations);
                adapter.setOnItemClickListener(recyclerView, MsgChatHistoryFragment.this);
                recyclerView.setAdapter(adapter);
            } else {
                //当前存在情况, 2种处理方式
                //1. 已存在对话; 更新列表; 并置顶消息
                //2. 不存在对话; 新增并置顶

                boolean isFind = false;
                // Matches on user_key. The first match is replaced by the pushed item at index 0:
                // a match at position 5 moves to the top, and rows 0 to 4 shift down by one.
                for (int i = 0; i < conversations.size(); i++) {
                    MessageItem item = conversations.get(i);

                    if (msg_resp.user_key.equals(item.user_key)) {

                        //移动对话置顶
                        conversations.remove(i);
                        conversations.add(0, msg_resp);
                        adapter.notifyDataSetChanged();
                        isFind = true;
                        break;
                    }
                }

                //会话列表中找不到这个用户
                if (!isFind) {
                    // Raises offset by one for the inserted row; a later load-more still resets it
                    // to the list size.
                    offset++;
                    conversations.add(0, msg_resp);
                    adapter.notifyDataSetChanged();
                }
            }

        }

    }

    private void registerMessageReceiver() {
        receiver = new MessageReceiver();
        // LocalBroadcastManager delivers only in-process broadcasts sent on this action.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
                new IntentFilter("broadcast_push_type_msg_list"));
    }

    @Override
    public void clickReLoading() {
        // Retries with the current offset, so a failed load-more asks for the same page again.
        loadConversations();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commonList_iv_backToTheTop:
                recyclerView.scrollToPosition(0);
                break;
        }
    }

    @Override
    public void onItemClicked(int position, View view) {
        // The row background is reset to white before any check, even for rows that are then
        // ignored.
        view.setBackgroundColor(Color.WHITE);

        // Negative positions are ignored before the list is indexed.
        if (position < 0)
            return;
        MessageItem item = conversations.get(position);
        if (item == null)
            return;

        // Deleted conversations only show a hint; they are not opened and not marked read.
        if (item.is_deleted) {
            ToastUtils.show(R.string.inbox_topic_delete_hint);
            return;
        }

        //数据, UI层, 已读
        if (item.is_new) {
            item.is_new = false;
            adapter.notifyDataSetChanged();
        }

        //只做跳转
        if (item.conversation_type == 1) {
            startActivity(new Intent(mContext, MsgChatActivity.class)
                    .putExtra("user_key", item.user_key)
                    .putExtra("msg_user_item", item));
        } else if (item.conversation_type == 2) {
            startActivity(new Intent(mContext, CustomerServiceActivity.class)
                    .putExtra("user_key", item.user_key));
        } else if (item.conversation_type == 3) {
            startActivity(new Intent(mContext, CounselorChatActivity.class)
                    .putExtra("user_key", item.user_key)
                    .putExtra("msg_user_item", item));
        }
    }

    /**
     * Clears the new flag on every row with the matching user_key and redraws after each match;
     * adapter must be non-null whenever a row matches.
     */
    public void markConversationRead(String targetUserKey) {
        for (MessageItem item : conversations) {
            if (targetUserKey.equals(item.user_key)) {
                item.is_new = false;
                adapter.notifyDataSetChanged();
            }
        }
    }
}
