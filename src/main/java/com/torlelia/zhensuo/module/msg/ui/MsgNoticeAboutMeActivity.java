package com.torlelia.zhensuo.module.msg.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.bean.AboutMeNotice;
import com.torlelia.zhensuo.module.msg.bean.NoticeItem;
import com.torlelia.zhensuo.module.msg.ui.adapter.MsgNoticeAboutMeAdapter;

import java.util.HashMap;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.Logger2;
import unnamed.ResponseCallback;

@Route(path = "/selledex/aboutme")
public class MsgNoticeAboutMeActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Offset sent with the next request; 0 marks a first page, which showNotice treats as
     * replacing the list rather than appending.
     */
    private int startNum = 0;
    private LoadingStatusView loadingStatusView;
    private RecyclerView recyclerView;
    private MsgNoticeAboutMeAdapter adapter;
    private ImageView backToTopView;
    private TextView titleView;
    private SmartRefreshLayout refreshLayout;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_common_srl_recycler;
    }

    @Override
    public void initialize() {
        PAGE_NAME ="about_me_message_list";

        titleView = findViewById(R.id.titlebar_common_tv_title);
        loadingStatusView = findViewById(R.id.commonList_loading);
        backToTopView = findViewById(R.id.commonList_iv_backToTheTop);
        refreshLayout = findViewById(R.id.srl_common_refresh);
        recyclerView = findViewById(R.id.rv_content);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The offset comes from the adapter. With no adapter or no beans it falls back to
                // 0, so the request then behaves like a refresh.
                startNum = adapter == null ? 0 : adapter.mBeans != null ? adapter.getStartNum() : 0;
                requestNotice();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                startNum = 0;
                requestNotice();
            }
        });

        titleView.setText(R.string.notice_about_me);
        bindListeners();
        // First load runs with startNum still 0, so showNotice takes the branch that creates the
        // adapter.
        requestNotice();
    }

    private void showNotice(AboutMeNotice notice) {

        // onError passes null, so any failed request lands here and shows the failure state
        // without touching the current list.
        if (notice == null) {
            loadingStatusView.loadFailed();
            return;
        }

        // An empty first page shows the empty state. An empty later page falls through and appends
        // nothing.
        if (startNum == 0 && notice.about_me.size() == 0) {
            loadingStatusView.loadEmptyData();
            return;
        }

        // The adapter and its click listener are created once. Later refreshes reuse it, calling
        // refresh() before adding the new page.
        if (startNum == 0) {
            if (adapter == null) {
                adapter = new MsgNoticeAboutMeAdapter(mContext, notice.about_me);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(recyclerView, new GMRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClicked(int position, View view) {
                        try {
                            // A position of -1 means the click did not resolve to an item, so it
                            // is ignored along with an empty or missing list.
                            if (adapter == null || adapter.mBeans == null || adapter.mBeans.size() == 0 || position == -1) {
                                return;
                            }
                            NoticeItem item = adapter.mBeans.get(position);
                            // The event is logged in its own try block, so a logging failure still
                            // lets navigation go ahead.
                            try {
                                HashMap hashMap = new HashMap();
                                hashMap.put("url", item.url);
                                hashMap.put("title", item.title);
                                StatisticsSDK.onEvent("my_message_list_click_item", hashMap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String url = item.url;

                            if (TextUtils.isEmpty(url)) {
                                return;
                            }

                            // Only links with the app's own scheme are opened; any other URL is
                            // logged and dropped.
                            if (!url.startsWith("selledex://")) {
                                Logger2.d(TAG, "Wrong url !! uriString = " + url);
                                return;
                            }

                            try {
                                Uri uri = Uri.parse(url);

                                // 应用内简单的跳转(scheme跳转)
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);

                                // The item is marked viewed only after startActivity returns
                                // without throwing, and the list is redrawn to show the new state.
                                if (!item.is_view) {
                                    adapter.mBeans.get(position).is_view = true;
                                    adapter.notifyDataSetChanged();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                adapter.refresh();
                adapter.addData(notice.about_me);
            }
        } else {
            adapter.addData(notice.about_me);
        }

        // Reached for both first and appended pages, so a page loaded after an error clears the
        // failure state.
        loadingStatusView.loadSuccess();
    }

    private void bindListeners() {
        findViewById(R.id.titlebar_common_iv_leftBtn).setOnClickListener(this);
        backToTopView.setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Adapter position of the last attached child. For example, 11 shows the
                // back-to-top button, while 10 or less hides it.
                int lastVisibleItem = recyclerView.getChildPosition(recyclerView.getChildAt(recyclerView.getChildCount()-1));

                if (lastVisibleItem > 10) {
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
        loadingStatusView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                // A retry reuses the current startNum, so a failed load-more asks for the same
                // page again.
                requestNotice();
            }
        });
    }

    private void requestNotice() {
        // Both callbacks end the refresh and the load-more animation, since either gesture may
        // have started this request.
        ApiClient2.getApi().getNotice(0, startNum)
                .enqueue(new ResponseCallback(0) {
                    @Override
                    public void onSuccess(int tag, Object result, GMResponse aux) {
                        showNotice((AboutMeNotice) result);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(int tag, int requestCode, String msg) {
                        showNotice(null);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onComplete(int tag, Call call) {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Handles the title-bar back button, which closes the screen unless it is already
        // finishing, and the back-to-top button.
        switch (view.getId()) {
            case R.id.titlebar_common_iv_leftBtn:
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.commonList_iv_backToTheTop:
                recyclerView.smoothScrollToPosition(0);
                break;
        }
    }
}
