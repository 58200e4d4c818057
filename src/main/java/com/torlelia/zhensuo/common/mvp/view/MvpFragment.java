package com.torlelia.zhensuo.common.mvp.view;

/**
 * The older MVP fragment of the list pages: unnamed.MvpFragment (the presenter made on first use,
 * the fragment its view) with the list's calls: loadData(mode) asks for data (0 the first load,
 * 1 a refresh, 2 the next page) and the answer comes back through showLoading, showContent and
 * showError with the same mode.
 */
public abstract class MvpFragment<V, P extends com.selledex.common.mvp.presenter.MvpPresenter<V>> extends unnamed.MvpFragment<V, P> {
    public abstract void loadData(int pullToRefresh);

    public abstract void showLoading(int pullToRefresh);

    public abstract void showContent();

    public abstract void showError(Throwable error, int pullToRefresh);
}
