/*
 * Base list activity that, right after onCreate, builds the subclass adapter and a status view and
 * installs the status view as the adapter's empty view. A tap anywhere on the status view reloads
 * data through onErrorViewClicked.
 */
package com.torlelia.zhensuo.common.mvp.view.lce;

import android.os.Bundle;
import android.view.View;

import com.torlelia.zhensuo.common.mvp.view.CommonLoadingView;
import com.torlelia.zhensuo.common.mvp.view.MvpActivity;

import unnamed.MvpPresenter;
import unnamed.MvpView;
import unnamed.QuickAdapter;
import unnamed.StatusView;

public abstract class MvpLceListActivity<V extends MvpView, P extends MvpPresenter<V>> extends MvpActivity<V, P>
        implements MvpView {
    protected QuickAdapter adapter;
    protected StatusView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusView();
    }

    protected void initStatusView() {
        // The adapter must exist before the status view is attached to it; a null from
        // createAdapter fails on the next line.
        this.adapter = createAdapter();
        this.statusView = createStatusView();
        // The cast requires the StatusView to be a View.
        this.adapter.setEmptyView((View) this.statusView);
        ((View) this.statusView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MvpLceListActivity.this.onErrorViewClicked();
            }
        });
    }

    protected void onErrorViewClicked() {
        // Passes 0, the value the list fragment treats as a full-screen load in showLoading and
        // showError.
        loadData(0);
    }

    protected abstract QuickAdapter createAdapter();

    protected StatusView createStatusView() {
        return new CommonLoadingView(this);
    }
}
