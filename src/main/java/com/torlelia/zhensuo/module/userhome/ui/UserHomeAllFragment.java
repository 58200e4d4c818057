/*
 * Shows a user's topic list in a 2-column staggered grid with pull-to-refresh, then continues with
 * recommendation cards once the list runs out. onViewCreated and each load-more call loadList with
 * page, which holds an item offset. The presenter answers in updateAllCardData. An empty list sets
 * reachedEnd, and from then on load-more calls loadDetail(offset), answered in
 * updateRecommendData. A refresh resets page and reachedEnd but keeps offset and loadedCount.
 */
package com.torlelia.zhensuo.module.userhome.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selledex.base.bean.CardBean;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.DataConverter;
import com.torlelia.zhensuo.common.view.StaggeredDividerItemDecoration;
import com.torlelia.zhensuo.module.home.bean.IndexV7;
import com.torlelia.zhensuo.module.userhome.bean.UserHomeAllData;
import com.torlelia.zhensuo.module.userhome.contract.UserHomeAllContract;

import java.util.List;

import unnamed.MvpFragment;
import unnamed.TopicAdapter;
import unnamed.UserHomeAllPresenter;
import unnamed.UserHomeAllPresenterImpl;

public class UserHomeAllFragment extends MvpFragment<UserHomeAllContract.View, UserHomeAllPresenter> implements UserHomeAllContract.View {

    @BindView(R.id.rv_content)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    private String userId;
    private String tabName;
    /**
     * Recommendation cursor from the last non-empty recommendation batch; null before one arrives.
     */
    private String offset;
    /**
     * Running total of recommendation cards added so far.
     */
    private int loadedCount;
    /**
     * Sent to loadList as an item offset rather than a page number. At 0 it marks a first load or
     * a refresh, so the response replaces the list.
     */
    private int page = 0;
    /**
     * Once true, load-more requests recommendations instead of list items.
     */
    private boolean reachedEnd;
    private BaseQuickAdapter adapter;
    private LoadingStatusView statusView;

    public UserHomeAllFragment() {
    }


    public static UserHomeAllFragment newInstance(String userId, String tabName) {
        Bundle args = new Bundle();
        args.putString("key_user_id", userId);
        args.putString("key_tab_name", tabName);
        UserHomeAllFragment fragment = new UserHomeAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initialize() {

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh reloads the list from the start. setNewData replaces the
                // items only when page is still 0.
                reachedEnd = false;
                page = 0;
                getPresenter().loadList(userId, String.valueOf(page));
            }
        });
        // The refresh layout's own load-more is off, because paging goes through the adapter's
        // listener.
        mRefreshLayout.setEnableLoadMore(false);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new StaggeredDividerItemDecoration(mContext, 8));
        adapter = new TopicAdapter(getContext(), tabName, null);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (reachedEnd) {
                    getPresenter().loadDetail(offset);
                } else {
                    getPresenter().loadList(userId, String.valueOf(page));
                }
            }
        }, mRecyclerView);
        statusView = new LoadingStatusView(getContext());
        adapter.setEmptyView(statusView);
        // Requests more when 8 items remain below the visible end.
        adapter.setPreLoadNumber(8);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public UserHomeAllPresenter createPresenter() {
        return new UserHomeAllPresenterImpl();
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_stagger;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("key_user_id", "");
            tabName = bundle.getString("key_tab_name", "");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // page is 0 here, so the first response replaces any items.
        getPresenter().loadList(userId, String.valueOf(page));

    }

    @Override
    public void updateAllCardData(UserHomeAllData data) {
        statusView.loadSuccess();
        // Stops the refresh indicator in every branch, including failures.
        mRefreshLayout.finishRefresh();
        if (data == null) {
            if (page == 0) {
                statusView.loadFailed();
            }
            adapter.loadMoreEnd();
        } else if (data.getListData() == null || data.getListData().isEmpty()) {
            if (page == 0) {
                statusView.loadEmptyData();
            }
            adapter.loadMoreEnd();
            reachedEnd = true;
            getPresenter().loadDetail(offset);
        } else {
            // Page 0 means a first load or a refresh, so the list is replaced rather than
            // extended.
            if (page == 0) {
                adapter.setNewData(data.getListData());
            } else {
                adapter.addData(data.getListData());
            }
            if (data.getListData().size() > 0) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
            }
            // For example, if the first response holds 20 items, page becomes 20 and the next
            // request sends "20".
            page = adapter.getData().size();
        }
    }

    @Override
    public void updateRecommendData(IndexV7 recommendData) {
        statusView.loadSuccess();
        List<CardBean> cardBeans = DataConverter.convertIndexV7Features(recommendData);
        if (cardBeans == null) {
            // The failed or empty status appears only if neither the list nor any recommendation
            // has produced items.
            if (page == 0 && loadedCount == 0) {
                statusView.loadFailed();
            }
            adapter.loadMoreEnd();
        } else if (cardBeans.isEmpty()) {
            if (page == 0 && loadedCount == 0) {
                statusView.loadEmptyData();
            }
            adapter.loadMoreEnd();
        } else {
            adapter.addData(cardBeans);
            if (cardBeans.size() > 0) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
            }
            // For example, two batches of 10 cards give loadedCount 20.
            loadedCount += cardBeans.size();
            offset = recommendData.offset;
        }
    }
}
