/*
 * Shows a paged list of message conversations. Every onResume and every pull-down resets the
 * offset to 0 and reloads; a pull-up uses the number of rows already held as the next offset.
 * ConversationListCallback returns rows through setConversations into applyConversations, which
 * replaces the list on the first page and appends on later ones. Tapping a row opens the topic
 * detail or a private chat, or shows a toast if the conversation was deleted.
 */
package com.torlelia.zhensuo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.ConversationDetailItemBean;
import com.torlelia.zhensuo.bean.MessageConversationBean;
import com.torlelia.zhensuo.module.msg.ui.MsgChatActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.common.view.LoadingStatusView.LoadingCallback;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtil;
import unnamed.ApiCallback;
import unnamed.RequestParams;
import unnamed.ConversationAdapter;
import unnamed.ApiClient;
import unnamed.ConversationListCallback;

public class InboxMsgFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnRefreshListener2<ListView>, LoadingCallback {
    public PullToRefreshListView listView;
    private LoadingStatusView statusView;
    private View contentView;
    private ConversationAdapter adapter;
    /**
     * Sent as start_num; pull-up sets it to the current row count.
     */
    private int pageOffset = 0;
    /**
     * Starts as an empty list, so a pull-up before any result sends offset 0.
     */
    private List<MessageConversationBean> conversations = new ArrayList<MessageConversationBean>();

    private void initViews() {
        //加载状态显示
        statusView = (LoadingStatusView) contentView.findViewById(R.id.rytl_myinbox_msg_loadstatus);
        statusView.setCallback(this);
        listView = (PullToRefreshListView) contentView.findViewById(R.id.plv_myinbox_msg_list);
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * An empty first page gets a fresh empty list and adapter, so old rows vanish before the empty
     * state shows. A later page with no rows falls through to the append branch and adds nothing.
     */
    private void applyConversations(List<MessageConversationBean> conversations) {
        if (pageOffset == 0 && (conversations == null || conversations.size() == 0)) {
            this.conversations = new ArrayList<MessageConversationBean>();
            adapter = new ConversationAdapter(this.conversations, getActivity());
            listView.getRefreshableView().setAdapter(adapter);
            statusView.loadEmptyData();
            listView.onRefreshComplete();
        } else {
            if (pageOffset == 0) {
                // The delivered list becomes the backing list, and later pages addAll into it, so
                // it must be mutable.
                this.conversations = conversations;
                adapter = new ConversationAdapter(this.conversations, getActivity());
                listView.getRefreshableView().setAdapter(adapter);
            } else {
                this.conversations.addAll(conversations);
                adapter.notifyDataSetChanged();
            }
            statusView.loadSuccess();
            listView.onRefreshComplete();
        }
    }

    private void loadConversations() {
        RequestParams params = new RequestParams();
        params.put("start_num", String.valueOf(pageOffset));
        ApiCallback callback = new ConversationListCallback(this);
        ApiClient.getConversations(params, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.activity_personal_inbox_msg, null);
            initViews();
        }
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void clickReLoading() {
        loadConversations();
    }

    @Override
    public void onResume() {
        super.onResume();
        pageOffset = 0;
        loadConversations();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Indexes by the row id, not position, so ConversationAdapter must return each item's list
        // index as its id.
        MessageConversationBean msg = conversations.get((int) id);
        if (msg.is_deleted) {
            //点击已经删除的会话
            ToastUtil.show(getActivity(), R.string.personal_message_conversation_deleted);
        } else {
            // jump_type 0 opens the topic; any other value opens a chat with the conversation's
            // user.
            if (msg.jump_type == 0) {
                //跳转到帖子详情页面
                startActivity(new Intent(getActivity(), TopicDetailActivity.class).putExtra("topic_id", msg.jump_value));
            } else {
                //发私信
                ConversationDetailItemBean user = new ConversationDetailItemBean();
                user.user_key = msg.user_key;
                startActivity(new Intent(getActivity(), MsgChatActivity.class).putExtra("user_key", user.user_key));
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageOffset = 0;
        loadConversations();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With 20 rows already shown, the next request sends start_num "20".
        pageOffset = conversations.size();
        loadConversations();
    }

    public static LoadingStatusView getStatusView(InboxMsgFragment fragment) {
        return fragment.statusView;
    }

    public static void setConversations(InboxMsgFragment fragment, List conversations) {
        fragment.applyConversations(conversations);
    }
}
