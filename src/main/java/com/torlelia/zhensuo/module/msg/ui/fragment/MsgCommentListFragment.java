/*
 * Shows one comment tab, either the comments the user sent or the ones received, in a
 * pull-to-refresh list that pages by offset; `tabType` picks which list, store and saved-state key
 * is used. `initialize` wires the list and either starts a request or redisplays the list already
 * held, depending on static flags owned by `MsgVoteAndCommentFragment`. Requests are enqueued with
 * a `CommentListCallback` bound to this fragment, and results come back into `showComments`.
 * `showComments` replaces the list on a first page and appends on later pages. Tapping a row logs
 * an analytics event and opens the item's url as a VIEW intent, passing its ids as extras.
 */
package com.torlelia.zhensuo.module.msg.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.module.msg.bean.CommentItem;
import com.torlelia.zhensuo.module.msg.ui.adapter.CommentAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiClient;
import unnamed.CommentListCallback;
import unnamed.RecyclerListAdapter;
import unnamed.ToastUtils;

public class MsgCommentListFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, LoadingStatusView.LoadingCallback, PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView listView;
    /**
     * Expected to be "sent" or "receive"; every branch compares against these exact literals, so
     * any other value leaves both lists untouched and nothing is shown.
     */
    private String tabType;
    /**
     * Zero means a first page or refresh, whose result replaces the list; otherwise it holds the
     * current list size, set by pull-up, so the result is appended. It is not reset after an
     * append, so a reload after a failed page asks for the same offset again.
     */
    private int offset;
    /**
     * Each instance keeps both lists, but only the one matching `tabType` is read or written.
     */
    private List<CommentItem> sentComments = new ArrayList<>();
    private List<CommentItem> receivedComments = new ArrayList<>();
    private LoadingStatusView loadingStatus;
    private CommentAdapter adapter;

    // Used by the request callback
    public static PullToRefreshListView getListView(MsgCommentListFragment fragment) {
        return fragment.listView;
    }

    // Used by the request callback to hand over the loaded comments
    public static void onCommentsLoaded(MsgCommentListFragment fragment, List list) {
        fragment.showComments(list);
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.layout_listview;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }
    @Override
    protected void initialize() {
        listView = (PullToRefreshListView) findViewById(R.id.commonList_lv_content);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        loadingStatus = (LoadingStatusView) findViewById(R.id.commonList_loading);
        loadingStatus.setCallback(this);
        findViewById(R.id.commonList_iv_backToTheTop).setOnClickListener(this);
        // When logged out nothing is loaded and the list stays as laid out.
        if(BaseActivity.isLogin()){
            // The static flags are reset by the host each time it initializes. The first build of
            // this tab's view sends a request, and later rebuilds, such as switching back to this
            // tab, redisplay the list held in memory without a network call.
            if(!MsgVoteAndCommentFragment.receivedLoaded && "receive".equals(tabType)){
                MsgVoteAndCommentFragment.receivedLoaded = true;
                loadComments();
            }else if("receive".equals(tabType)){
                showComments(receivedComments);
            }
            if(!MsgVoteAndCommentFragment.sentLoaded && "sent".equals(tabType)){
                MsgVoteAndCommentFragment.sentLoaded = true;
                loadComments();
            }else if("sent".equals(tabType)){
                showComments(sentComments);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `tabType` is read here, so restoring a list only works if `setTabType` ran before
        // `onCreate`; otherwise neither list is restored.
        if(savedInstanceState != null){
            if("sent".equals(tabType)){
                sentComments = (List<CommentItem>) savedInstanceState.getSerializable("comment_send_data");
            }else if("receive".equals(tabType)){
                receivedComments = (List<CommentItem>) savedInstanceState.getSerializable("comment_receive_data");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if("sent".equals(tabType)){
            outState.putSerializable("comment_send_data",(Serializable) sentComments);
        }else if("receive".equals(tabType)){
            outState.putSerializable("comment_receive_data",(Serializable) receivedComments);
        }
    }

    private void showComments(List<CommentItem> comments) {
        // A null list is treated as a failed request and shows the failure view.
        if(comments == null ){
            loadingStatus.loadFailed();
            return;
        }
        // Only an empty first page shows the empty view. An empty later page falls through,
        // appends nothing and still reports success.
        if(offset == 0 && comments.size() == 0){
            loadingStatus.loadEmptyData();
            return;
        }
        // The first page becomes the tab's list and gets a fresh adapter, wrapped in
        // `RecyclerListAdapter` for the list view. The `adapter` field kept here is what later
        // appends notify.
        if(offset == 0){
            if("sent".equals(tabType)){
                sentComments = comments;
                adapter = new CommentAdapter(getActivity(),sentComments);
            }else if("receive".equals(tabType)){
                receivedComments = comments;
                adapter = new CommentAdapter(getActivity(),receivedComments);
            }
            listView.getRefreshableView().setAdapter(new RecyclerListAdapter(adapter));
        }else{
            if("sent".equals(tabType)){
                sentComments.addAll(comments);
            }else if("receive".equals(tabType)){
                receivedComments.addAll(comments);
            }
            adapter.notifyDataSetChanged();
        }

        loadingStatus.loadSuccess();
    }

    private void loadComments() {
        // Sends the current `offset` and `tabType`, so callers set `offset` first; for example, a
        // pull-up after 20 items asks for items from 20 on.
        ApiClient.getService().getReplyMsg(offset, tabType).enqueue(new CommentListCallback(this, 0));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commonList_iv_backToTheTop:
                listView.getRefreshableView().setSelection(0);
                break;
        }
    }

    /**
     * 点击重新加载
     */
    @Override
    public void clickReLoading() {
        loadComments();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting `offset` makes `showComments` replace the list instead of appending to it.
        offset = 0;
        loadComments();

    }

    /**
     * 上拉加载
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next page starts after the items already shown. With no items there is nothing to
        // page from, so the refresh indicator is simply closed.
        if("sent".equals(tabType)){
            if(sentComments != null && sentComments.size() > 0 ){
                offset = sentComments.size();
                loadComments();
            }else{
                listView.onRefreshComplete();
            }
        }else if("receive".equals(tabType)){
            if(receivedComments != null && receivedComments.size() > 0){
                offset = receivedComments.size();
                loadComments();
            }else{
                listView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The back-to-top button appears once the first visible row index exceeds 10, that is from
        // row 11 on, and hides again above that.
        if (firstVisibleItem > 10) {
            findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row is repainted white before any other check, even for deleted items.
        view.setBackgroundColor(Color.WHITE);
        String url = null;
        String diarybook_id=null;
        String topic_id = null;
        String reply_id = null;
        if ("sent".equals(tabType)) {
            // The row `id`, cast to int, is used as the index into the tab's list. Deleted items
            // only show a toast and open nothing.
            if(sentComments.get((int)id).is_deleted){
                ToastUtils.showToast(R.string.inbox_delete_hint);
                return;
            }
            url = sentComments.get((int)id).url;
            topic_id =  sentComments.get((int)id).topic_id;
            diarybook_id = sentComments.get((int)id).diary_id;
            reply_id = sentComments.get((int)id).reply_id;
        } else if ("receive".equals(tabType)) {
            if(receivedComments.get((int)id).is_deleted){
                ToastUtils.showToast(R.string.inbox_delete_hint);
                return;
            }
            url = receivedComments.get((int)id).url;
            topic_id =  receivedComments.get((int)id).topic_id;
            diarybook_id = receivedComments.get((int)id).diary_id;
            reply_id = receivedComments.get((int)id).reply_id;
        }
        try {
            if (!TextUtils.isEmpty(url) && url.contains("selledex://")) {
                try {
                    // Analytics failures are caught here so that they never stop the navigation
                    // below.
                    HashMap<String, Object> params = new HashMap<>();
                    if ("sent".equals(tabType)) {
                        params.put("tab_name", "my_comment");
                    } else if ("receive".equals(tabType)) {
                        params.put("tab_name", "received_comment");
                    }
                    params.put("url", url);
                    //外部模块数据分析统计点
                    StatisticsSDK.onEvent(
                            "message_home_favor_click_item",
                            params
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }


                Bundle bundle = new Bundle();
                bundle.putString("topic_id", topic_id);
                // The item's `reply_id` travels under the key "comment_id".
                bundle.putString("comment_id", reply_id);
                bundle.putString("diarybook_id", diarybook_id);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } catch (Exception e) {
            // Catches failures from parsing or starting the intent, for example when no activity
            // handles the url.
            e.printStackTrace();
        }

    }
}
