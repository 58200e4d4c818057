/*
 * Shows the second community home: a header with recommended and joined zones over a list of
 * discussion cards, paged by an offset string that each response returns. initialize wires the
 * views, a scroll listener that fades in the title bar, and the first request. bindIndex receives
 * every response, fills the header on first load or refresh, adds the topics through addTopics and
 * then stores the next offset. nextOffset is null for the first page and after a pull-to-refresh,
 * and addTopics uses that to decide whether to reset the adapter first. An empty topics list adds
 * a footer below the cards.
 */
package com.torlelia.zhensuo.module.zone.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selledex.base.GMActivity;
import com.selledex.base.bean.CardBean;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.DialogLoad;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.common.cards.DiscoveryDiscussionCardProvider;
import com.torlelia.zhensuo.common.cards.bean.DiscoveryDiscussionCardBean;
import com.torlelia.zhensuo.common.view.DiscoveryHomeHeaderV2;
import com.selledex.base.recycler.HeaderRecyclerAdapter;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.home.bean.HomePageActivityBean;
import com.torlelia.zhensuo.module.zone.bean.DiscoveryIndexV2;
import com.torlelia.zhensuo.module.zone.ui.CreateQuestionsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiCallback;
import unnamed.ApiService;
import unnamed.CardAdapter;
import unnamed.DensityUtils;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.ScreenUtils2;

/**
 * 社区首页
 */
public class DiscoveryHomeV2Fragment extends BaseFragment
        implements View.OnClickListener, LoadingStatusView.Callback {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Offset from the last response. Null asks the server for the first page.
     */
    private String nextOffset;
    /**
     * Rebuilt for every batch. The adapter is created with the first batch's list.
     */
    private List<CardBean> cards;

    private CardAdapter adapter;
    private LinearLayoutManager layoutManager;
    private HeaderRecyclerAdapter wrapperAdapter;
    private ImageView createButton;
    private DiscoveryHomeHeaderV2 header;
    private LoadingStatusView loadingView;
    private View topView;
    private DialogLoad loadingDialog = null;

    private View footerView;
    /**
     * Title bar whose alpha follows the scroll distance.
     */
    private LinearLayout titleRoot;

    @Override
    protected void initialize() {
        PAGE_NAME = "community_home";
        loadingDialog = new DialogLoad(mContext);
        // Returning false stops the list from scrolling by itself to bring a focused child into
        // view.
        layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate,
                                                         boolean focusedChildVisible) {
                return false;
            }
        };
        header = new DiscoveryHomeHeaderV2(mContext);
        footerView = View.inflate(mContext,R.layout.layout_discovery_home_footer,null);
        // The footer spans the full width and is as tall as its content.
        LinearLayout.LayoutParams footerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(footerLayoutParams);

        titleRoot = (LinearLayout) findViewById(R.id.discovery_ll_root_title);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener(){
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing the offset before loading makes the request ask for the first page and
                // makes addTopics treat the batch as a fresh list.
                nextOffset = null;
                loadData(true, false);
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        loadingView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setCallback(this);
        topView = findViewById(R.id.discovery_top_view);
        topView.getLayoutParams().height = ScreenUtils2.getStatusBarHeight(mContext);

        createButton = (ImageView) findViewById(R.id.home_discovery_iv_create_question);
        createButton.setOnClickListener(this);
        // Hidden here, though it keeps its click listener.
        createButton.setVisibility(View.GONE);
        setupScrollListener();

        loadData(false, true);

    }

    @Override
    public void onResume() {
        super.onResume();
        hideMainCreateButton();
    }

    private void hideMainCreateButton() {
        try {
            if (mContext instanceof GMActivity) {
                ((MainActivity)mContext).mFMCreate.setVisibility(View.GONE);
                ((MainActivity)mContext).showHomeFloat((HomePageActivityBean) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Scroll Top Bar
    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
           // Sum of every dy since the listener was added, used as the distance scrolled from the
           // top.
           int scrollY;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY = scrollY + dy;
                // Stays at or below 0 until 32dp have scrolled and reaches 1 at 62dp. For example,
                // at 47dp the alpha is (47 - 32) / 30 = 0.5.
                float alpha = (float) (scrollY - DensityUtils.dpToPx(32.0f)) / DensityUtils.dpToPx(30.0f);

                titleRoot.setAlpha(alpha);
            }



        });
    }


    private void loadData(final boolean isRefresh, final boolean isFirstLoad) {
        // A null nextOffset on first load or after refresh requests the first page.
        ApiService.getInstance().getDiscoveryIndexV2(nextOffset).enqueue(new ApiCallback(0) {
            @Override
            public void onSuccess(int statusCode, Object response, GMResponse gmRes) {
                bindIndex((DiscoveryIndexV2) response, isRefresh, isFirstLoad);
            }

            @Override
            public void onError(int statusCode, int code, String errorMessage) {
                bindIndex(null, isRefresh, isFirstLoad);
            }

            @Override
            public void onComplete(int statusCode, Call originCall) {
                super.onComplete(statusCode, originCall);
                dismissLD();
            }
        });
    }

    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void bindIndex(DiscoveryIndexV2 index, final boolean isRefresh, final boolean isFirstLoad) {
        if (index == null) {
            loadingView.loadFailed();
            finishRefresh();
            return;
        }
        // Zones only change on the first successful bind or on refresh.
        if (adapter == null || isRefresh) {
            header.setRecommendZones(index.recommend_zones);
            header.setMyZones(index.my_zones);
        }
        // Null topics leave the list and footer alone. An empty list adds the footer only once the
        // adapter exists, so an empty first response shows no list or footer.
        if(index.topics!=null){
            if(index.topics.size()!=0){
                addTopics(index.topics, isRefresh, isFirstLoad);
            }else{
                if(wrapperAdapter!=null)
                    wrapperAdapter.setFooterView(footerView);
            }
        }
        // Stored after addTopics so that addTopics still sees the offset this request was sent
        // with.
        nextOffset = index.offset;
        loadingView.loadSuccess();
        finishRefresh();
    }

    private void addTopics(List<DiscoveryDiscussionCardBean> list, boolean isRefresh, boolean isFirstLoad) {
        // Each item is copied into a List<CardBean> because a List<DiscoveryDiscussionCardBean>
        // cannot be passed where List<CardBean> is expected.
        cards = new ArrayList<>();
        for(DiscoveryDiscussionCardBean item:list){
            cards.add(item);
        }
        if (adapter == null) {
            // Card type 28 is drawn by the discussion provider, and the header sits above the
            // cards.
            adapter = new CardAdapter(getActivity(), cards)
                    .addProvider(28, new DiscoveryDiscussionCardProvider());
            wrapperAdapter = new HeaderRecyclerAdapter(adapter);
            wrapperAdapter.setHeaderView(header);
            recyclerView.setAdapter(wrapperAdapter);

        }else {
            // A null offset marks a first-page batch, so the adapter is refreshed before the new
            // cards are added.
            if(nextOffset==null){
                adapter.refresh();
            }
            adapter.addWithoutDuplicate(cards);

        }
        // A first-page batch removes any footer left from an earlier empty page.
        if(nextOffset==null)
            wrapperAdapter.setFooterView(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
           case R.id.home_discovery_iv_create_question:
                openCreateQuestion();
                break;
        }
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_discovery_home_v2;
    }

    @Override
    public void showLD() {
        // Recreates the dialog if it was cleared, so show never works on null.
        if (loadingDialog == null)
            loadingDialog = new DialogLoad(mContext);
        try {
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissLD() {
        try {
            // Every completed request calls this, so the isShowing check skips dialogs that were
            // never shown.
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void clickReLoading() {
        // A retry reuses the stored nextOffset, so it asks for the page that failed.
        loadData(false, false);
    }

    private void openCreateQuestion() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_name", "community_home");
        StatisticsSDK.onEvent("on_click_create_topic", params);

        try {
            if (mContext instanceof GMActivity) {
                // Logged-in users open question creation with question_type "0". Others are sent
                // to login instead.
                if (((MainActivity) mContext).isLogin()) {
                    startActivity(new Intent(mContext, CreateQuestionsActivity.class).putExtra("question_type", "0"));
                } else {
                    ((MainActivity) mContext).startLogin();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
