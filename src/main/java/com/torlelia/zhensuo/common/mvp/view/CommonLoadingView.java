package com.torlelia.zhensuo.common.mvp.view;

import android.content.Context;
import android.view.View;

import com.selledex.uikit.view.LoadingStatusView;

import unnamed.StatusView;

/**
 * The list screens' status view: the app's loading, empty and failed views (LoadingStatusView);
 * a tap on the failed view goes to the error listener.
 */
public class CommonLoadingView extends LoadingStatusView implements StatusView {
    private View.OnClickListener errorClickListener;

    public CommonLoadingView(Context context) {
        super(context);
        setCallback(new LoadingCallback() {
            @Override
            public void clickReLoading() {
                if (errorClickListener != null) {
                    errorClickListener.onClick(CommonLoadingView.this);
                }
            }
        });
    }

    @Override
    public void showLoading() {
        loading();
    }

    @Override
    public void showContent() {
        loadSuccess();
    }

    @Override
    public void showEmpty() {
        loadEmptyData();
    }

    @Override
    public void showError() {
        loadFailed();
    }

    @Override
    public void setOnErrorClickListener(View.OnClickListener listener) {
        errorClickListener = listener;
    }
}
