/*
 * Abstract base for one home tab page. It holds the tab's type and name, set by whoever creates
 * the page, and an optional nested-scroll listener. Subclasses must report whether they are empty
 * and how many items they hold, push their scroll-edge state to that listener, and handle item
 * clicks.
 */
package com.torlelia.zhensuo.module.home.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.torlelia.zhensuo.base.BaseFragment;

public abstract class BaseHomeFragment extends BaseFragment {

    private String tabType;
    private String tabName;

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getTabType() {
        return tabType;
    }

    public String getTabName() {
        return tabName;
    }

    protected abstract boolean isEmpty();

    /**
     * Public and may stay null; the list subclass checks it before every call.
     */
    public OnNestedListViewScrollListener nestedScrollListener;

    public void setNestedScrollListener(OnNestedListViewScrollListener listener) {
        this.nestedScrollListener = listener;
    }

    public interface OnNestedListViewScrollListener {
        void onNestedScroll();
        void onTopVisibilityChanged(boolean visible);
        void onBottomVisibilityChanged(boolean visible);
    }

    protected abstract void notifyScrollListener();

    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

    protected abstract int getItemCount();

}
