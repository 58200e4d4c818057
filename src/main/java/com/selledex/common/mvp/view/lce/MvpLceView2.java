package com.selledex.common.mvp.view.lce;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A screen that loads its content (loading, content, empty, error). A load is one of three
 * events: the first load (0), a refresh (1) or the next page (2).
 */
public interface MvpLceView2 {

    @IntDef({0, 1, 2})
    @Retention(RetentionPolicy.SOURCE)
    @interface LoadEvent {
    }

    void loadData(@LoadEvent int loadEvent);

    void showContent();

    void showEmpty();

    void showError(Throwable e, @LoadEvent int loadEvent);
}
