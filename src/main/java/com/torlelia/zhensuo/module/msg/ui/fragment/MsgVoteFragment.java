/*
 * Shows the votes the user received in a pull-to-refresh list that pages by offset. `initialize`
 * requests data only the first time per host initialization, as tracked by the host's static
 * `voteLoaded` flag; otherwise it redisplays the votes held in memory. Requests are enqueued with
 * a `VoteListCallback` bound to this fragment, and results arrive in `showVotes`, which replaces
 * the list when `offset` is zero and appends otherwise. The list survives recreation through
 * instance state. Tapping a row logs an analytics event and opens the vote's url.
 */
package com.torlelia.zhensuo.module.msg.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.module.msg.bean.VoteItem;
import com.torlelia.zhensuo.module.msg.ui.adapter.VoteAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiClient;
import unnamed.VoteListCallback;

public class MsgVoteFragment extends BaseFragment implements AdapterView.OnItemClickListener, LoadingStatusView.LoadingCallback, PullToRefreshBase.OnRefreshListener2<ListView> {


    private PullToRefreshListView listView;
    private LoadingStatusView loadingStatus;
    /**
     * Zero means a first page or refresh; pull-up sets it to the current list size so results are
     * appended.
     */
    private int offset = 0;
    private List<VoteItem> votes = new ArrayList<>();
    private VoteAdapter adapter;

    // Used by the request callback
    public static PullToRefreshListView getListView(MsgVoteFragment fragment) {
        return fragment.listView;
    }

    // Used by the request callback to hand over the loaded votes
    public static void onVotesLoaded(MsgVoteFragment fragment, List list) {
        fragment.showVotes(list);
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.layout_listview;
    }

    @Override
    protected void initialize() {
        PAGE_NAME = "my_vote";
        listView = (PullToRefreshListView) findViewById(R.id.commonList_lv_content);
        loadingStatus = (LoadingStatusView) findViewById(R.id.commonList_loading);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        loadingStatus.setCallback(this);
        // Setting the flag before the request means a rebuild while the request is in flight
        // redisplays the held list rather than sending another request.
        if(!MsgVoteAndCommentFragment.voteLoaded){
            MsgVoteAndCommentFragment.voteLoaded = true;
            loadVotes();
        }else{
            showVotes(votes);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null){
            votes = (List<VoteItem>) savedInstanceState.getSerializable("vote_data");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is saved unconditionally under one key, because this fragment serves a single
        // tab.
        outState.putSerializable("vote_data",(Serializable) votes);
    }

    private void loadVotes() {
        // The offset is sent as a string; for example, 15 votes already shown becomes "15".
        ApiClient.getService().getVote(String.valueOf(offset)).enqueue(new VoteListCallback(this, 0));
    }

    private void showVotes(List<VoteItem> votes) {
        if(votes == null){
            loadingStatus.loadFailed();
            return;
        }
        // Only an empty first page shows the empty view; an empty later page appends nothing and
        // still counts as success.
        if(offset == 0 && votes.size() == 0){
            loadingStatus.loadEmptyData();
            return;
        }
        // Success is reported before the adapter is set or notified, the reverse order of the
        // comment tab.
        loadingStatus.loadSuccess();
        if(offset == 0){
            // The first page replaces the held list and gets a new adapter set directly on the
            // list view; later pages mutate that same list and notify this adapter.
            this.votes = votes;
            adapter  =  new VoteAdapter(getActivity(),this.votes);
            listView.getRefreshableView().setAdapter(adapter);
        }else{
            this.votes.addAll(votes);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        offset = 0;
        loadVotes();
    }

    /**
     * 上拉加载
     */
    @Override

    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With no votes there is nothing to page from, so the refresh indicator is just closed.
        if(votes != null && votes.size() > 0){
            offset = votes.size();
            loadVotes();
        }else{
            listView.onRefreshComplete();
        }
    }

    /**
     * 点击重新加载
     */
    @Override
    public void clickReLoading() {
        loadVotes();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("tab_name", "received_vote");
            // The row `id` is used as the list index; a bad index is caught below and only logged.
            params.put("url", votes.get((int) id).url);
            //外部模块数据分析统计点
            StatisticsSDK.onEvent(
                    "message_home_favor_click_item",
                    params
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Unlike the comment tab, any url is opened with no scheme check. A failure such as a
            // missing url or no matching activity is caught and printed.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(votes.get((int) id).url));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
