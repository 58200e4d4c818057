/*
 * Abstract base for the home tab pages: it stores a tab key and a display name, keeps an optional
 * scroll listener, and leaves item clicks, item count, the empty check and scroll dispatch to
 * subclasses. A subclass works out whether its list is at top or bottom and reports that through
 * the listener's callbacks. The host supplies the listener with setScrollListener.
 */
package com.torlelia.zhensuo.module.home.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torlelia.zhensuo.base.BaseFragment;

public abstract class BaseHomeFragment extends BaseFragment {

    private String tab;
    private String tabName;
    /**
     * Public and null until setScrollListener runs or it is assigned directly, so callers must
     * null-check it.
     */
    public OnNestedListViewScrollListener mOnNestedListViewScrollListener;

    // =================================公共属性start========================================

    public void setTab(String tab) {
        this.tab = tab;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getTab() {
        return tab;
    }

    public String getTabName() {
        return tabName;
    }

    /**
     * 设置滚动监听
     *
     * @param mOnNestedListViewScrollListener
     */
    public void setScrollListener(OnNestedListViewScrollListener mOnNestedListViewScrollListener) {
        this.mOnNestedListViewScrollListener = mOnNestedListViewScrollListener;
    }


    // =================================公共属性end========================================

    // =================================公共方法start========================================

    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

    protected abstract int getItemCount2();

    protected abstract boolean isDataEmpty();

    /**
     * Implementations compute the current top and bottom state and pass both to the listener.
     */
    protected abstract void dispatchScrollState();

    // =================================公共方法end========================================

    /**
     * 滚动监听接口.
     */
    public interface OnNestedListViewScrollListener {

        void onScrolled();

        void onTopStateChanged(boolean isTop);

        void onBottomStateChanged(boolean isBottom);
    }
}
