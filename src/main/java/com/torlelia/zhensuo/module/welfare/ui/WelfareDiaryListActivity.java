/*
 * Lists diaries linked to one service, with pull-to-refresh and load-more paging and a cart button
 * that shows a count. initialize wires the views and requests the first page. loadDiaries fetches
 * page pageNum, and showDiaries turns the outcome into a loading state and adapter contents.
 * onStart refreshes the cart count whenever a logged-in user returns to the screen.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.base.bean.CardBean;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.cards.DiaryCardProvider;
import com.torlelia.zhensuo.common.view.CommonRedView;
import com.torlelia.zhensuo.module.order.bean.ShopCartBean;
import com.torlelia.zhensuo.module.order.ui.ShopCartActivity;
import com.torlelia.zhensuo.module.topic.bean.DiaryListData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.CardAdapter;
import unnamed.ResponseCallback;

public class WelfareDiaryListActivity extends BaseActivity implements LoadingStatusView.LoadingCallback, View.OnClickListener {
    public ImageView backToTopButton;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView contentList;
    public LoadingStatusView loadingStatusView;
    public LinearLayoutManager layoutManager;
    public CardAdapter adapter;
    public String serviceId;
    /**
     * Set to 0 for the first load and refreshes, and to the adapter's start number on load-more.
     * showDiaries uses it to tell an empty first page from an empty later one.
     */
    public int pageNum;
    public ImageView leftButton;
    public CommonRedView rightButton;
    public TextView titleView;
    public AppConfig appConfig;

    @Override
    public void initialize() {
        PAGE_NAME = "diary_listof_related_service";
        appConfig = AppConfig.getConfig();
        leftButton = findViewById(R.id.titlebarNormal_iv_leftBtn);
        titleView = findViewById(R.id.titlebarNormal_tv_title);
        rightButton = findViewById(R.id.titlebarNormal_iv_rightBtn);
        refreshLayout = findViewById(R.id.refresh_layout);
        contentList = findViewById(R.id.rv_content);
        loadingStatusView = findViewById(R.id.commonList_loading);
        backToTopButton = findViewById(R.id.commonList_iv_backToTheTop);
        titleView.setText(getString(R.string.tablayout_diary));
        rightButton.setVisibility(View.VISIBLE);
        layoutManager = new LinearLayoutManager(this);
        backToTopButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Before any adapter exists, load-more starts again from 0.
                pageNum = adapter == null ? 0 : adapter.getStartNum();
                loadDiaries();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The adapter is reset through refresh before page 0 is requested, and the new
                // page is then merged by showDiaries.
                if (adapter != null) {
                    adapter.refresh();
                }
                pageNum = 0;
                loadDiaries();
            }
        });
        contentList.setLayoutManager(layoutManager);
        contentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Shows from the fourth item on: a first visible position of 3 shows the button,
                // and 2 hides it.
                if (layoutManager.findFirstVisibleItemPosition() > 2) {
                    backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    backToTopButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        loadingStatusView.setCallback(this);
        // The first request uses pageNum's default of 0.
        loadDiaries();
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        serviceId = intent.getStringExtra("service_id");
        // An empty id closes the screen, since the diary request is filtered by this id.
        if (TextUtils.isEmpty(serviceId)) {
            finish();
        }
    }

    public final boolean ensureLoggedIn() {
        // Starts the login flow and returns false, so the caller stops before its action.
        if (!isLogin()) {
            startLogin();
            return false;
        }
        return true;
    }

    public final void loadShopCartCount() {
        ApiClient2.getApi().shopCartListV2("1").enqueue(new ResponseCallback<ShopCartBean>(0) {
            @Override
            public void onError(int type, int error, String msg) {

            }

            @Override
            public void onSuccess(int type, ShopCartBean response, GMResponse result) {
                // Errors leave the previously shown count unchanged.
                rightButton.setCount(response.count);
            }
        });
    }

    public void loadDiaries() {
        ResponseCallback<DiaryListData> callback = new ResponseCallback<DiaryListData>(0) {
            @Override
            public void onError(int type, int error, String msg) {
                // Any failure goes through the null path, which shows the failed state with a
                // reload option.
                showDiaries(null);
            }

            @Override
            public void onSuccess(int type, DiaryListData response, GMResponse result) {
                // Copied into a List<CardBean> so that CardAdapter gets the card base type.
                List<CardBean> cards = new ArrayList<CardBean>();
                cards.addAll(response.diaries);
                showDiaries(cards);
            }

            @Override
            public void onComplete(int type, Call call) {
            }
        };

        // Asks for page pageNum of diaries for serviceId with the "doctor_diary_filter" filter;
        // the other filters are null.
        ApiClient2.getApi().getDiaries(pageNum, null, serviceId, null, null, "doctor_diary_filter",
                null, null, null, null).enqueue(callback);
    }

    public final void showDiaries(List<CardBean> diaries) {
        // Each outcome ends both the refresh and the load-more animation, whichever one started
        // the request.
        if (diaries == null) {
            loadingStatusView.loadFailed();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        // Only an empty first page counts as empty data; an empty later page falls through to
        // success and adds nothing.
        if (pageNum == 0 && diaries.size() == 0) {
            loadingStatusView.loadEmptyData();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }

        loadingStatusView.loadSuccess();
        // The first non-empty result creates the adapter with a DiaryCardProvider for type 0.
        // Later results are appended through addWithoutDuplicate.
        if (adapter == null) {
            adapter = new CardAdapter(this, diaries).addProvider(0,
                    new DiaryCardProvider(false, false)
                            .setFromComment(true)
                            .setBeautyTrack(true));
            contentList.setAdapter(adapter);
        } else {
            adapter.addWithoutDuplicate(diaries);
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_common_recycler;
    }

    @Override
    public void clickReLoading() {
        // Retrying from the failed state reloads the page at the current pageNum.
        loadDiaries();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.commonList_iv_backToTheTop:
                contentList.scrollToPosition(0);
                break;
            case R.id.titlebarNormal_iv_rightBtn:
                // The cart needs a logged-in user; otherwise login starts and nothing is tracked.
                if (!ensureLoggedIn()) return;
                StatisticsSDK.onEvent("welfare_evaluate_click_cart");
                startActivity(new Intent(this, ShopCartActivity.class));
                break;

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the count updates after returning from the cart or from login.
        if (isLogin()) {
            loadShopCartCount();
        }
    }
}
