/*
 * Base list fragment that ties the subclass adapter to a status view, shown as the adapter's empty
 * view, and maps the mode passed to showLoading and showError onto it. Mode 0 uses the full-screen
 * states, mode 1 keeps existing rows when there are any, and mode 2 is reported to the adapter as
 * a load-more failure. isRefreshEnabled records which outcome the last error produced.
 */
package com.torlelia.zhensuo.common.mvp.view.lce;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlelia.zhensuo.common.mvp.view.CommonLoadingView;
import com.torlelia.zhensuo.common.mvp.view.MvpFragment;

import java.util.List;

import unnamed.MvpPresenter;
import unnamed.MvpView;
import unnamed.QuickAdapter;
import unnamed.StatusView;

public abstract class MvpLceListFragment<V extends MvpView, P extends MvpPresenter<V>> extends MvpFragment<V, P> implements MvpView {
    protected QuickAdapter adapter;
    protected StatusView statusView;
    protected boolean isRefreshEnabled = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected void initialize() {
        // The adapter and status view are built before initViews so subclasses can attach the
        // adapter to their list there.
        initStatusView();
        initViews(mRootView);
    }

    @Override
    protected int loadLayoutId() {
        return getLayoutRes();
    }

    protected abstract void initViews(View rootView);

    protected void initStatusView() {
        this.adapter = createAdapter();
        statusView = createStatusView();
        adapter.setEmptyView((View) statusView);
        // Only error clicks on the status view trigger a retry, unlike the activity version, which
        // listens on the whole view.
        statusView.setOnErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onErrorViewClicked();
            }
        });
    }

    @Override
    public void showLoading(int pullToRefresh) {
        // Only mode 0 shows the loading state; modes 1 and 2 keep the current screen.
        if (pullToRefresh == 0) {
            statusView.showLoading();
        }
    }

    @Override
    public void showContent() {
        statusView.showContent();
    }

    protected void onLoadMoreError(Throwable error) {
        adapter.loadMoreFail();
    }

    @Override
    public void showError(Throwable error, int pullToRefresh) {
        // Example: mode 1 failing with no rows and no header shows the error state and sets the
        // flag false; with rows or a header present the list stays visible and the flag is true.
        // Other values change nothing.
        if (pullToRefresh == 2) {
            onLoadMoreError(error);
            isRefreshEnabled = true;
        } else if (pullToRefresh == 1) {
            if (adapter.getData().isEmpty() && adapter.getHeaderLayoutCount() == 0) {
                statusView.showError();
                isRefreshEnabled = false;
            } else {
                isRefreshEnabled = true;
            }
        } else if (pullToRefresh == 0) {
            statusView.showError();
            isRefreshEnabled = false;
        }
    }

    public void showEmpty() {
        // The raw List cast picks the setNewData overload for the null argument; rows are cleared
        // before the empty state shows.
        adapter.setNewData((List) null);
        statusView.showEmpty();
    }

    // 点击重试的回调哦
    protected void onErrorViewClicked() {
        // Passes 0 so the retry shows the full-screen loading state.
        loadData(0);
    }

    @LayoutRes
    protected abstract int getLayoutRes();

    protected StatusView createStatusView() {
        // Uses the fragment's context, so the fragment must be attached when initStatusView runs.
        return new CommonLoadingView(getContext());
    }

    protected abstract QuickAdapter createAdapter();
}
