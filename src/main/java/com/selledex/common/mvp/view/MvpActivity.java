package com.selledex.common.mvp.view;

import android.os.Bundle;

import com.selledex.common.base.BaseActivity;
import com.selledex.common.mvp.presenter.MvpPresenter;

/**
 * An activity with a presenter: createPresenter makes it on first use and the activity attaches
 * itself as its view (the subclass implements the view interface V); it detaches on destroy.
 */
public abstract class MvpActivity<V, P extends MvpPresenter<V>> extends BaseActivity {
    protected P presenter;

    public abstract P createPresenter();

    @SuppressWarnings("unchecked")
    public P getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
            if (presenter != null) {
                presenter.attachView((V) this);
            }
        }
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
