/*
 * Shows the message notice screen: a pull-to-refresh list of push notifications whose header holds
 * a second, nested list of about-me items. initialize looks up the views, wires the refresh,
 * load-more, scroll and click listeners, and starts the first request through loadNotices.
 * loadNotices sends startNum to the notification service and hands the result, or null on error,
 * to showNotices. showNotices uses startNum to choose between rebuilding both lists (offset 0) and
 * appending push items (any other offset), then ends the refresh and load-more animations. The
 * static needRefresh flag lets onResume start a fresh load from offset 0.
 */
package com.torlelia.zhensuo.module.msg.ui.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.HeaderRecyclerAdapter;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.bean.NotificationBean;
import com.torlelia.zhensuo.module.msg.ui.adapter.MsgNoticeFragmentAdapter;

import retrofit2.Call;

import unnamed.ResponseCallback;
import unnamed.ApiClient2;
import unnamed.BaseFragment3;

/**
 * 消息通知界面
 */
public class MsgNoticeFragment extends BaseFragment3 implements
        LoadingStatusView.LoadingCallback, View.OnClickListener {
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    @BindView(R.id.titlebar_common_tv_title)
    public TextView mTitle;
    @BindView(R.id.titlebar_common_iv_leftBtn)
    public ImageView imgBack;
    public LoadingStatusView loadingStatusView;
    public ImageView backToTopView;
    public RecyclerView aboutMeRecyclerView;
    /**
     * pushAdapter backs the main list and is wrapped by headerAdapter, whose header is headerView;
     * headerView holds aboutMeRecyclerView, which aboutMeAdapter drives. showNotices creates all
     * three adapters lazily on a first-page response.
     */
    public HeaderRecyclerAdapter headerAdapter;
    public MsgNoticeFragmentAdapter pushAdapter;
    public MsgNoticeFragmentAdapter aboutMeAdapter;
    public View headerView;
    /**
     * Offset sent with the next request. 0 means the first page or a full refresh, and showNotices
     * reads it to choose between replacing and appending.
     */
    public int startNum;

    /**
     * Only the scroll listener reads this, as a position threshold for the back-to-top button; it
     * is not sent with the request.
     */
    public int pageSize = 10;

    /**
     * Static, so it is shared by every instance of this fragment; onResume reads it and clears it.
     */
    public static boolean needRefresh;

    public static Fragment newInstance() {
        return new MsgNoticeFragment();
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_msg_home_notice;
    }

    @Override
    public void initialize() {
        // Set before any adapter exists, because showNotices passes PAGE_NAME to every adapter it
        // creates.
        PAGE_NAME = "inform_home";
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView =  (RecyclerView) findViewById(R.id.rv_content);
        loadingStatusView = (LoadingStatusView) findViewById(R.id.msg_home_notice_loading);
        backToTopView = (ImageView) findViewById(R.id.msg_home_notice_iv_backToTheTop);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A load-more continues from the offset the push adapter reports. With no adapter
                // or data yet it falls back to 0, which showNotices then treats as a full load.
                startNum = (pushAdapter == null || pushAdapter.mBeans == null) ? 0 : pushAdapter.getStartNum();
                loadNotices();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts from offset 0 so that showNotices replaces both lists instead
                // of appending.
                startNum = 0;
                loadNotices();
            }
        });
        // 向下滚动列表时，底部的“回到顶部”按钮跟随变化显示/隐藏
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView list = MsgNoticeFragment.this.recyclerView;
                // Takes the adapter position of the last attached child. The button appears once
                // that position is above pageSize: with pageSize 10, a last visible position of 11
                // shows it and 10 hides it.
                int childPosition = list.getChildPosition(list.getChildAt(list.getChildCount() - 1));
                if (childPosition > pageSize) {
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
        // Inflated without a parent because it is later handed to headerAdapter as its header view
        // rather than added to the screen directly.
        headerView = View.inflate(mContext, R.layout.header_msg_notice_aboutme, null);
        aboutMeRecyclerView = (RecyclerView) headerView.findViewById(R.id.msg_home_notice_header);
        aboutMeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        backToTopView.setOnClickListener(this);
        // mTitle and imgBack come from view binding, so they must be bound before initialize runs,
        // or these calls throw NullPointerException.
        mTitle.setText(getString(R.string.msg_notice));
        imgBack.setOnClickListener(this);
        // First request. startNum is still 0 here, so the response is shown as a first load.
        loadNotices();
    }

    /**
     * Every return path calls finishRefreshAndLoad, so the refresh and load-more indicators stop
     * after any response, including a failure.
     */
    public final void showNotices(NotificationBean bean) {
        if (bean == null) {
            // 接口有问题
            loadingStatusView.loadFailed();
            finishRefreshAndLoad();
            return;
        }
        // The empty state is used only when both lists are null on a first load. An empty but
        // non-null list falls through to the branches below.
        if (startNum == 0 && bean.about_me == null && bean.push_notification == null) {
            // 如果是第一次请求并且返回的双列表未空，则是无数据，显示空数据布局
            loadingStatusView.loadEmptyData();
            finishRefreshAndLoad();
            return;
        }

        if (startNum == 0) {
            // 第一次请求加载和正常的刷新加载
            // 加载“与我相关”列表
            if (bean.about_me != null && bean.about_me.size() > 0) {
                if (aboutMeAdapter == null) {
                    aboutMeAdapter = new MsgNoticeFragmentAdapter(mContext, bean.about_me, PAGE_NAME, REFERER_LINK);
                    aboutMeRecyclerView.setAdapter(aboutMeAdapter);
                } else {
                    aboutMeAdapter.refresh();
                    aboutMeAdapter.addData(bean.about_me);
                }
            } else if (aboutMeAdapter != null) {
                aboutMeAdapter.refresh();
            }
            // 加载推送消息列表
            if (bean.push_notification != null && bean.push_notification.size() > 0) {
                // The push adapter is wrapped in headerAdapter so that headerView, which holds the
                // about-me list, scrolls as the first row of the main list.
                if (pushAdapter == null) {
                    pushAdapter = new MsgNoticeFragmentAdapter(mContext, bean.push_notification, PAGE_NAME, REFERER_LINK);
                    headerAdapter = new HeaderRecyclerAdapter(pushAdapter);
                    headerAdapter.setHeaderView(headerView);
                    recyclerView.setAdapter(headerAdapter);
                } else {
                    pushAdapter.refresh();
                    pushAdapter.addData(bean.push_notification);
                }
            } else {
                // 如果没有没有推送的消息，则说明只有 “与我相关” 消息。所以需要单独加载
                if (aboutMeAdapter != null && pushAdapter == null) {
                    pushAdapter = new MsgNoticeFragmentAdapter(mContext, bean.push_notification, PAGE_NAME, REFERER_LINK);
                    headerAdapter = new HeaderRecyclerAdapter(pushAdapter);
                    headerAdapter.setHeaderView(headerView);
                    recyclerView.setAdapter(headerAdapter);
                } else if (pushAdapter != null) {
                    pushAdapter.refresh();
                }
            }

        } else {
            //其余请求加载 back or onLoadMore
            pushAdapter.addData(bean.push_notification);
        }
        loadingStatusView.loadSuccess();
        finishRefreshAndLoad();
    }

    /**
     * Both calls are made because showNotices does not track whether the request came from a
     * pull-down refresh or from a load-more.
     */
    public final void finishRefreshAndLoad() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }


    public void loadNotices() {
        // onError passes null on to showNotices, which shows the failed state. onComplete does
        // nothing, so all handling happens in the other two callbacks.
        ApiClient2.getService().getNewNotification(startNum).enqueue(new ResponseCallback<NotificationBean>(0) {
            @Override
            public void onSuccess(int retCode, NotificationBean data, GMResponse response) {
                showNotices(data);
            }

            @Override
            public void onError(int retCode, int errorCode, String errorMsg) {
                showNotices(null);
            }

            @Override
            public void onComplete(int retCode, Call call) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back-to-top button smooth-scrolls to position 0. The title bar's back button
        // finishes the host activity unless it is absent or already finishing.
        switch (v.getId()) {

            case R.id.msg_home_notice_iv_backToTheTop:
                recyclerView.smoothScrollToPosition(0);
                break;
            case R.id.titlebar_common_iv_leftBtn:
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
                break;
            default:
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before loading so a later resume does not reload again. The request starts from
        // offset 0 so both lists are replaced.
        if (needRefresh) {  // 是否需要刷新接口全局变量
            needRefresh = false;
            startNum = 0;
            loadNotices();
        }
    }

    @Override
    public void clickReLoading() {
        loadNotices();
    }
}
