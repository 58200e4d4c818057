/*
 * Abstract list screen that binds a RecyclerView and an optional SmartRefreshLayout to the adapter
 * field and pages through data with a zero-based counter. Load events are plain ints: 0 is the
 * first load, 1 is pull-to-refresh and 2 is load more. loadData turns each event into a presenter
 * call, and setListData applies the result by replacing or appending adapter data. The first load
 * starts from onViewCreated only while the adapter is empty, and a failed load-more steps the
 * counter back.
 */
package com.torlelia.zhensuo.common.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selledex.common.mvp.model.BaseListModel;
import com.selledex.common.mvp.view.lce.MvpLceView2;
import com.selledex.common.mvp.view.lce.MvpLceFragment;
import com.selledex.common.mvp.view.list.MvpListLceView2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torlelia.zhensuo.R;

import unnamed.ListPresenter;

public abstract class CommonListFragment<T extends BaseListModel, V extends MvpListLceView2<T>,
        P extends ListPresenter<T, V>>
        extends MvpLceFragment<V, P>
        implements MvpListLceView2<T>, OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    public SmartRefreshLayout smartRefreshLayout;
    public RecyclerView mRecyclerView;
    /**
     * The page last requested. First load and refresh reset it to 0, and each load-more request
     * advances it first.
     */
    public int mPage = 0;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_common_list;
    }

    /**
     * Supplied by the subclass and applied each time initViews builds the view.
     */
    public abstract RecyclerView.LayoutManager createLayoutManager();

    /**
     * If the adapter already holds items, a rebuilt view shows them without refetching page 0.
     */
    public void initDataInonViewCreated() {
        if (adapter.getData().isEmpty()) {
            loadData(0);
        }
    }

    /**
     * The refresh layout is optional and is only wired up when the layout contains swipe_layout,
     * but recycler_view must exist because it is used without a check.
     */
    @Override
    public void initViews(View view) {
        smartRefreshLayout = view.findViewById(R.id.swipe_layout);
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setOnRefreshListener(this);
        }
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(createLayoutManager());
        mRecyclerView.setAdapter(adapter);
        // Registers this fragment for load-more, so the adapter's request arrives in
        // onLoadMoreRequested as event 2.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
    }

    @Override
    public void loadData(@MvpLceView2.LoadEvent int loadEvent) {
        switch (loadEvent) {
            case 0:
                mPage = 0;
                getPresenter().loadFirstPage(mPage);
                break;
            case 2:
                // Incrementing first means that from page 3 this asks for page 4. If that fails,
                // onLoadMoreError returns the counter to 3, so the next attempt asks for 4 again.
                mPage++;
                getPresenter().loadMorePage(mPage);
                break;
            case 1:
                mPage = 0;
                getPresenter().refreshPage(mPage);
                break;
        }
    }

    @Override
    public void onLoadMoreError(Throwable e) {
        super.onLoadMoreError(e);
        if (mPage > 0) {
            mPage--;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDataInonViewCreated();
    }

    /**
     * autoRefresh reports whether it started a refresh, and only then is onRefresh called to issue
     * event 1. Without a refresh layout, only the scroll happens.
     */
    public void scrollToTopAndRefresh() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
        if (smartRefreshLayout != null
                && smartRefreshLayout.autoRefresh()) {
            onRefresh(smartRefreshLayout);
        }
    }

    @Override
    public void setListData(T model, @MvpLceView2.LoadEvent int loadEvent) {
        // Ends the header animation and re-enables pulling for every event, before the data is
        // applied.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.setEnableRefresh(true);
        }
        switch (loadEvent) {
            case 0:
                if (model.getListData() != null && !model.getListData().isEmpty()) {
                    adapter.setNewData(model.getListData());
                } else {
                    showEmpty();
                }
                break;
            case 1:
                if (model.getListData() != null && !model.getListData().isEmpty()) {
                    adapter.setNewData(model.getListData());
                } else {
                    showEmpty();
                }
                break;
            case 2:
                // A load-more page is appended even when it is empty; only null is skipped.
                if (model.getListData() != null) {
                    adapter.addData(model.getListData());
                }
                break;
        }
        // This also runs after a first load or refresh: an empty or null page marks the list as
        // ended, and any items leave load-more open for the next page.
        if (model.getListData() != null && model.getListData().size() > 0) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void showError(Throwable e, @MvpLceView2.LoadEvent int loadEvent) {
        super.showError(e, loadEvent);
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            // Unlike setListData, which always enables pulling, an error restores the
            // isRefreshEnabled setting.
            smartRefreshLayout.setEnableRefresh(isRefreshEnabled);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        loadData(2);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        loadData(1);
    }

}
