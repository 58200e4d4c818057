package com.selledex.common.mvp.view.lce;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selledex.common.mvp.presenter.MvpPresenter;
import com.selledex.uikit.view.LoadingStatusView;

import unnamed.MvpFragment;

/**
 * A fragment that loads its content through a presenter and shows it in a list adapter. The
 * loading, empty and error states show in a LoadingStatusView that stands in the adapter's place
 * while the list has nothing to show; its retry button loads again. A failed next page only ends
 * the adapter's load-more with a failure.
 */
public abstract class MvpLceFragment<V extends MvpLceView2, P extends MvpPresenter<V>> extends MvpFragment<V, P>
        implements MvpLceView2, LoadingStatusView.LoadingCallback {
    public BaseQuickAdapter adapter;
    /** Whether pull-to-refresh is on once a load failed (the list pages turn it back on). */
    public boolean isRefreshEnabled = true;
    public LoadingStatusView statusView;

    public abstract int getLayoutRes();

    public abstract BaseQuickAdapter createAdapter();

    public abstract void initViews(View view);

    /** Reads the fragment's arguments, before the views are made. */
    public void parseArguments() {
    }

    @Override
    public int loadLayoutId() {
        return getLayoutRes();
    }

    @Override
    public void initialize() {
        super.initialize();
        parseArguments();
        adapter = createAdapter();
        statusView = new LoadingStatusView(getContext());
        statusView.setCallback(this);
        initViews(mRootView);
    }

    @Override
    public void showContent() {
        statusView.loadSuccess();
    }

    @Override
    public void showEmpty() {
        adapter.setNewData(null);
        adapter.setEmptyView(statusView);
        statusView.loadEmptyData();
    }

    @Override
    public void showError(Throwable e, @LoadEvent int loadEvent) {
        if (loadEvent == 2) {
            adapter.loadMoreFail();
            return;
        }
        adapter.setNewData(null);
        adapter.setEmptyView(statusView);
        statusView.loadFailed();
    }

    public void onLoadMoreError(Throwable e) {
        adapter.loadMoreFail();
    }

    @Override
    public void clickReLoading() {
        statusView.loading();
        loadData(0);
    }
}
