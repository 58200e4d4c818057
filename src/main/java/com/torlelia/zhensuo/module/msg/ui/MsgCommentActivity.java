/*
 * Shows the received-comments list: a paged RecyclerView inside a pull-to-refresh layout, with a
 * status view for loading, empty and error states and a back-to-top button. Every load goes
 * through loadReplies, which requests the page at startNum and passes the result to showComments.
 * startNum is the shared state: refresh resets it to 0, load-more takes it from the adapter, and
 * showComments reads it to choose between replacing and appending. Both network outcomes close the
 * refresh and load-more indicators, and the status view's reload callback calls loadReplies again
 * with the current startNum.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.bean.CommentItem;
import com.torlelia.zhensuo.module.msg.ui.adapter.CommentAdapter;

import java.util.List;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.ResponseCallback;

/**
 * 收到的评论
 */
@Route(path = "/selledex/comment_list")
public class MsgCommentActivity extends BaseActivity implements View.OnClickListener,
        LoadingStatusView.LoadingCallback{

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Offset of the page to request; 0 means the first page, and showComments also treats 0 as the
     * switch between rebuilding the list and appending to it.
     */
    public int startNum;
    public LoadingStatusView loadingStatusView;
    public ImageView backToTopButton;
    public CommentAdapter commentAdapter;
    /**
     * Used only as the back-to-top threshold in the scroll listener; it is not sent with the
     * request.
     */
    public int pageSize = 10;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_common_srl_recycler;
    }

    @Override
    public void initialize() {
        PAGE_NAME = "received_replies";
        //titleBar
        findViewById(R.id.titlebar_common_iv_leftBtn).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.titlebar_common_tv_title);
        tvTitle.setText(R.string.message_comment_receive);
        //findview
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.srl_refresh);
        recyclerView = (RecyclerView)findViewById(R.id.rv_content);
        loadingStatusView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        backToTopButton = (ImageView)findViewById(R.id.commonList_iv_backToTheTop);
        //init
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //refresh
        refreshLayout.setHeaderMaxDragRate(5);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Falls back to 0 while there is no adapter or it has no data, so a load-more
                // before the first successful page fetches the first page again.
                startNum = commentAdapter != null && commentAdapter.mBeans != null
                        ? commentAdapter.getStartNum() : 0;
                loadReplies();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                startNum = 0;
                loadReplies();
            }
        });
        //滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * 返回顶部按钮，滑过一页后才显示
             */
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Takes the adapter position of the last laid-out child; with pageSize 10, a last
                // visible position of 11 shows the button and a position of 10 hides it.
                if(MsgCommentActivity.this.recyclerView.getChildPosition(
                        MsgCommentActivity.this.recyclerView
                                .getChildAt(MsgCommentActivity.this.recyclerView
                                        .getChildCount() - 1)) > pageSize){
                    backToTopButton.setVisibility(View.VISIBLE);
                }else{
                    backToTopButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        loadingStatusView.setCallback(this);
        backToTopButton.setOnClickListener(this);
        //初始化加载
        loadReplies();
    }

    public final void showComments(List<CommentItem> items){
        if(null == items){
            loadingStatusView.loadFailed();
            return;
        }
        // An empty first page shows the empty state and leaves any existing adapter untouched; an
        // empty later page falls through and appends nothing.
        if(startNum == 0 && items.size() == 0){
            loadingStatusView.loadEmptyData();
            return;
        }
        if(startNum == 0){
            // The first page creates and attaches the adapter only once; later refreshes reuse it,
            // calling refresh on it before adding the new page.
            if(null == commentAdapter){
                commentAdapter = new CommentAdapter(mContext,items);
                recyclerView.setAdapter(commentAdapter);
            }else{
                commentAdapter.refresh();
                commentAdapter.addData(items);
            }
        }else{
            // Appending assumes an adapter already exists, which holds once a non-empty first page
            // has been shown.
            commentAdapter.addData(items);
        }
        // Reached for every non-null list except an empty first page.
        loadingStatusView.loadSuccess();
    }

    /**
     * 请求评论列表
     */
    public final void loadReplies() {
        // startNum is read when the request is built, but showComments reads it again when the
        // response arrives, so the latest refresh or load-more decides whether the result replaces
        // the list or extends it.
        ApiClient2.getService().getReplyMsg(startNum,"receive").enqueue(new ResponseCallback(0){

            @Override
            public void onSuccess(int status, Object data, GMResponse response) {
                List<CommentItem> replies = (List<CommentItem>) data;
                showComments(replies);
                // Both outcomes finish refresh and load-more, because either gesture may have
                // started this request and its indicator has to be closed.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onError(int status, int errorCode, String message) {
                // Passing null routes every error to the status view's failed state.
                showComments(null);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onComplete(int status, Call call) {
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titlebar_common_iv_leftBtn:
                finish();
                break;
            case R.id.commonList_iv_backToTheTop:
                recyclerView.smoothScrollToPosition(0);
                break;
            default:
                break;
        }
    }

    /**
     * Retries with the current startNum, so a failed load-more retries the same offset.
     */
    @Override
    public void clickReLoading() {
        loadReplies();
    }
}
