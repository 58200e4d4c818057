/*
 * Shows message replies in a pull-to-refresh list that pages by offset. Pulling down, pulling up,
 * tapping reload or the tab becoming visible each send a request carrying startNum. The
 * MessageReplyCallback built with this fragment returns the result through the static
 * deliverReplies, which calls showReplies. startNum is the state they share: 0 means the next
 * delivery replaces the list, and any other value means it is appended. Tapping a row opens its
 * topic at that reply, unless the reply is marked deleted.
 */
package com.torlelia.zhensuo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.MessageReplyBean;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.common.view.LoadingStatusView.LoadingCallback;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.MessageReplyAdapter;
import unnamed.MessageReplyCallback;
import unnamed.RequestParams;
import unnamed.ToastUtil;

public class InboxReplyFragment extends BaseFragment implements OnItemClickListener, OnRefreshListener2<ListView>,
        LoadingCallback {
    public PullToRefreshListView listView;
    private LoadingStatusView loadingStatusView;

    private MessageReplyAdapter adapter;
    /**
     * Sent as start_num. It is 0 for a fresh load and otherwise the number of replies already
     * held.
     */
    private int startNum = 0;
    /**
     * Backs the adapter. A fresh non-empty load replaces this with the delivered list object
     * itself, so the adapter and this field then share one list.
     */
    private List<MessageReplyBean> replies = new ArrayList<MessageReplyBean>();

    // Accessors for the request callback
    public static LoadingStatusView getLoadingStatusView(InboxReplyFragment fragment) {
        return fragment.loadingStatusView;
    }

    private void initViews() {
        loadingStatusView = (LoadingStatusView) rootView.findViewById(R.id.inbox_loading_status_view);
        loadingStatusView.setCallback(this);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.inbox_list_view);
        // Both directions are on: pull-down reloads from offset 0 and pull-up asks for the next
        // page.
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * Entry point for the request callback. The raw List is passed on unchecked as
     * List<MessageReplyBean>.
     */
    public static void deliverReplies(InboxReplyFragment fragment, List list) {
        fragment.showReplies(list);
    }

    private void showReplies(List<MessageReplyBean> replies) {
        // An empty first page shows the empty state and clears old rows. The adapter is still null
        // if no page has loaded yet. Any page with startNum other than 0 takes the append branch
        // instead.
        if (startNum == 0 && (replies == null || replies.size() == 0)) {
            loadingStatusView.loadEmptyData();
            this.replies.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            listView.onRefreshComplete();
        } else {
            if (startNum == 0) {
                // A fresh load builds a new adapter, because the list object itself changes and
                // the old adapter still points at the previous one.
                this.replies = replies;
                adapter = new MessageReplyAdapter(getActivity(), this.replies);
                listView.getRefreshableView().setAdapter(adapter);
            } else {
                // Appending keeps the list object the adapter already holds, so
                // notifyDataSetChanged is enough to show the new rows.
                this.replies.addAll(replies);
                adapter.notifyDataSetChanged();
            }
            loadingStatusView.loadSuccess();
            listView.onRefreshComplete();
        }
    }

    private void requestReplies() {
        RequestParams params = new RequestParams();
        // For example, with 20 replies on screen a pull-up sends start_num "20".
        params.put("start_num", String.valueOf(startNum));
        ApiClient.getMessageReplies(params, (ApiCallback) new MessageReplyCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so the views are wired only once. It is
        // detached from any earlier parent before being returned, because a view can have only one
        // parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_inbox_reply, null);
            initViews();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void clickReLoading() {
        requestReplies();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Becoming visible always restarts from the first page.
        startNum = 0;
        requestReplies();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is used as the index into replies. A reply marked deleted only shows a toast.
        if (replies.get((int) id).is_deleted) {
            ToastUtil.show(getActivity(), R.string.toast_reply_deleted);
        } else {
            // topic_id is sent as a String extra; reply_id goes as the value held in the bean.
            String topicId = String.valueOf(replies.get((int) id).topic_id);
            String reply_id = replies.get((int) id).reply_id;
            startActivity(new Intent(getActivity(), TopicDetailActivity.class).putExtra("topic_id", topicId).putExtra("reply_id", reply_id));
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        startNum = 0;
        requestReplies();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With 15 replies held, the next request asks for rows from offset 15.
        startNum = replies.size();
        requestReplies();
    }

}
