package com.selledex.common.mvp.presenter;

/**
 * A screen's presenter: the screen attaches itself as the view when it starts and detaches when it
 * is destroyed; results go to the view only while it is attached.
 */
public interface MvpPresenter<V> {
    void attachView(V view);

    void detachView();
}
