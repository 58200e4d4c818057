/*
 * Paged list of answers the user received, shown with pull-to-refresh and load-more. Both gestures
 * set pageStart and call requestAnswerList, whose callback passes the result to showAnswers.
 * showAnswers chooses between failed, empty and success states, and it either builds the adapter,
 * refreshes and refills it, or appends to it. pageStart is the shared state linking a request to
 * how its reply is displayed, and the refresh layout's indicators are stopped after every reply. A
 * scroll listener toggles a back-to-top button that smoothly scrolls to the first item.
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
import com.torlelia.zhensuo.module.msg.bean.MsgAnswerItemBean;
import com.torlelia.zhensuo.module.msg.ui.adapter.AnswerAdapter;

import java.util.List;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.ResponseCallback;

@Route(path = "/selledex/answer_list")
public class MsgAnswerListActivity extends BaseActivity implements View.OnClickListener, LoadingStatusView.LoadingCallback {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public ImageView backToTopView;
    public LoadingStatusView loadingStatusView;

    public AnswerAdapter adapter;
    public int pageStart;
    /**
     * pageSize is read only by the scroll listener as the back-to-top threshold; requests pass
     * their own literal page size of 10.
     */
    public int pageSize = 10;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_common_srl_recycler;
    }

    @Override
    public void initialize() {
        super.initialize();
        PAGE_NAME = "received_answer";
        findViewById(R.id.titlebar_common_iv_leftBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebar_common_tv_title)).setText(R.string.message_answer_receive);

        refreshLayout = findViewById(R.id.srl_content);
        recyclerView = findViewById(R.id.rv_content);
        loadingStatusView = findViewById(R.id.commonList_loading);
        backToTopView = findViewById(R.id.commonList_iv_backToTheTop);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page starts where the adapter reports its data ends. Before the adapter
                // or its list exists, it falls back to 0, which makes the reply display as a first
                // page.
                pageStart = adapter != null && adapter.mBeans != null ? adapter.getStartNum() : 0;
                requestAnswerList();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 0 makes showAnswers refresh the existing adapter and refill it
                // instead of appending.
                pageStart = 0;
                requestAnswerList();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The adapter position of the last attached child serves as the last visible item.
                // With pageSize 10, position 11 shows the button and position 10 hides it.
                int lastVisiblePosition = recyclerView.getChildAdapterPosition(MsgAnswerListActivity.this.recyclerView.getChildAt(MsgAnswerListActivity.this.recyclerView.getChildCount() - 1));
                if (lastVisiblePosition > pageSize) {
                    backToTopView.setVisibility(View.VISIBLE);
                } else {
                    backToTopView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        loadingStatusView.setCallback(this);
        backToTopView.setOnClickListener(this);

        requestAnswerList();
    }

    public final void showAnswers(List<MsgAnswerItemBean> lists) {
        // A null list means the request failed, so the failed state is shown whatever page was
        // asked for.
        if (lists == null) {
            loadingStatusView.loadFailed();
            return;
        }
        // Only an empty first page counts as empty data; an empty later page falls through,
        // appends nothing and still reports success.
        if (pageStart == 0 && lists.size() == 0) {
            loadingStatusView.loadEmptyData();
            return;
        }
        if (pageStart == 0) {
            if (adapter == null) {
                adapter = new AnswerAdapter(mContext, lists);
                recyclerView.setAdapter(adapter);
            } else {
                // refresh is called on the existing adapter before the new list is added, so the
                // RecyclerView keeps the same adapter instance.
                adapter.refresh();
                adapter.addData(lists);
            }
        } else {
            // Appending assumes an adapter already exists from an earlier first page.
            adapter.addData(lists);
        }
        loadingStatusView.loadSuccess();

    }

    public final void requestAnswerList() {
        ApiClient2.getInstance().getMsgAnswerList(pageStart, 10).enqueue(new ResponseCallback(0) {
            @Override
            public void onError(int code, int errId, String msg) {
                showAnswers(null);
                // Both indicators are stopped because the request may have come from either a
                // refresh or a load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(int code, Object data, GMResponse httpResult) {
                List<MsgAnswerItemBean> lists = (List<MsgAnswerItemBean>) data;
                showAnswers(lists);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onComplete(int code, Call call) {}
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_common_iv_leftBtn:
                finish();
                break;
            case R.id.commonList_iv_backToTheTop:
                recyclerView.smoothScrollToPosition(0);
                break;
        }
    }

    /**
     * loading error, then click refresh
     */
    @Override
    public void clickReLoading() {
        // Retries with the current pageStart, so a failed load-more asks again for the same page
        // rather than starting over.
        requestAnswerList();
    }
}
