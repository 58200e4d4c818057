/*
 * Stand-in for the PullToRefresh widget library (com.handmark.pulltorefresh, not served by a
 * registry): a LinearLayout around the refreshable view, with the modes, listeners and the
 * members the app calls. setRefreshing() runs the pull-down refresh as a pull gesture would.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private final LoadingLayoutProxy mHeaderProxy = new LoadingLayoutProxy();
    private final LoadingLayoutProxy mFooterProxy = new LoadingLayoutProxy();

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, (AttributeSet) null);
        setMode(mode);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Children given in a layout go into the refreshable view, as the library's own widget does. */
    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        if (mRefreshableView == null || child == mRefreshableView) {
            super.addView(child, index, params);
        } else if (mRefreshableView instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
        mCurrentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setCurrentMode(Mode mode) {
        mCurrentMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Starts a refresh from the start (pull down), and tells the listener. */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    public final void setRefreshing(boolean doScroll) {
        if (mRefreshing || mMode == Mode.DISABLED) {
            return;
        }
        mRefreshing = true;
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        if (includeStart && !includeEnd) {
            return mHeaderProxy;
        }
        if (includeEnd && !includeStart) {
            return mFooterProxy;
        }
        return mHeaderProxy.with(mFooterProxy);
    }

    /** Keeps the labels and drawable the app sets, for each end; the stand-in draws none. */
    static final class LoadingLayoutProxy implements ILoadingLayout {
        private final java.util.List<LoadingLayoutProxy> targets = new java.util.ArrayList<>();
        CharSequence lastUpdatedLabel;
        CharSequence pullLabel;
        CharSequence refreshingLabel;
        CharSequence releaseLabel;
        android.graphics.drawable.Drawable loadingDrawable;

        LoadingLayoutProxy() {
            targets.add(this);
        }

        LoadingLayoutProxy with(LoadingLayoutProxy other) {
            LoadingLayoutProxy both = new LoadingLayoutProxy();
            both.targets.clear();
            both.targets.add(this);
            both.targets.add(other);
            return both;
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            for (LoadingLayoutProxy p : targets) p.lastUpdatedLabel = label;
        }

        @Override
        public void setLoadingDrawable(android.graphics.drawable.Drawable drawable) {
            for (LoadingLayoutProxy p : targets) p.loadingDrawable = drawable;
        }

        @Override
        public void setPullLabel(CharSequence label) {
            for (LoadingLayoutProxy p : targets) p.pullLabel = label;
        }

        @Override
        public void setRefreshingLabel(CharSequence label) {
            for (LoadingLayoutProxy p : targets) p.refreshingLabel = label;
        }

        @Override
        public void setReleaseLabel(CharSequence label) {
            for (LoadingLayoutProxy p : targets) p.releaseLabel = label;
        }
    }
}
