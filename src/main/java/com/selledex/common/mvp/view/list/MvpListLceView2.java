package com.selledex.common.mvp.view.list;

import com.selledex.common.mvp.view.lce.MvpLceView2;

/**
 * A paged list screen: each page arrives as a model of type T for the load event that asked.
 */
public interface MvpListLceView2<T> extends MvpLceView2 {

    void setListData(T model, @LoadEvent int loadEvent);

    void onLoadMoreError(Throwable e);
}
