/*
 * Shared list behaviour for home tabs. initialize binds the lv_data ListView, registers this
 * fragment as its scroll listener, and attaches the item-click and back-to-top handlers. Each
 * onScroll may forward the list's top and bottom visibility to the nested-scroll listener, and it
 * toggles the back-to-top button. Subclasses fill the list and own positionMap.
 */
package com.torlelia.zhensuo.module.home.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.torlelia.zhensuo.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.BackToTopClickListener;
import unnamed.HomeListItemClickListener;
import unnamed.LogUtil;

public abstract class BaseHomeListFragment extends BaseHomeFragment implements AbsListView.OnScrollListener {
    public ListView listView;
    private static final String TAG = BaseHomeListFragment.class.getSimpleName();
    /**
     * Cleared and passed along by subclasses on each load; this class never reads it.
     */
    protected Map<String, Integer> positionMap = new HashMap<>();

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_home_list;
    }

    @Override
    protected void initialize() {
        listView = (ListView) findViewById(R.id.lv_data);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new HomeListItemClickListener(this));
        findViewById(R.id.commonList_iv_backToTheTop).setOnClickListener(new BackToTopClickListener(this));

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        String tabType = this.getTabType();
        // The parent must be a HomeFragment580, or this cast throws ClassCastException.
        String parentTabType = ((HomeFragment580)getParentFragment()).getCurrentTab();
        // With no current parent tab every page reports. Otherwise only the page whose non-empty
        // tab type equals the parent's current tab reports, so pages that are not the current tab
        // stay silent.
        if (parentTabType == null) {
            notifyScrollListener();
        } else if (!TextUtils.isEmpty(tabType) && tabType.equals(parentTabType)) {
            notifyScrollListener();
        }

        // The button shows once the first visible row index is 3 or more, and hides for rows 0 to
        // 2.
        if (firstVisibleItem > 2) {
            findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.GONE);
        }
    }

    @Override
    protected void notifyScrollListener()
    {
        // Both edges are reported on every call, so the listener always receives the current
        // state, not only changes.
        if (nestedScrollListener != null) {
            nestedScrollListener.onTopVisibilityChanged(isFirstItemVisible());
            nestedScrollListener.onBottomVisibilityChanged(isLastItemVisible());
        } else {
            LogUtil.log(TAG, "mOnNestedListViewScrollListener is null");
        }
    }

    /**
     * True when position 0 is the first visible row and the top child is not above the list's
     * top. A list with no child views also counts as at the top.
     */
    private boolean isFirstItemVisible() {
        boolean flag = false;
        if (listView != null && listView.getFirstVisiblePosition() == 0) {
            View topChildView = listView.getChildAt(0);
            if (topChildView == null || topChildView.getTop() >= listView.getTop()) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * True when the last adapter position is on screen and its view's bottom is not past the
     * list's bottom.
     */
    private boolean isLastItemVisible() {
        boolean flag = false;
        if (listView != null) {
            final int lastItemPosition = listView.getCount() - 1;
            final int lastVisiblePos = listView.getLastVisiblePosition();

            if (lastVisiblePos >= lastItemPosition) {
                // Children are indexed from the first visible row. For example, with 10 rows and
                // rows 6 to 9 visible, position 9 is child 3.
                final int childIndex = lastVisiblePos - listView.getFirstVisiblePosition();
                final View lastVisibleChild = listView.getChildAt(childIndex);
                if (lastVisibleChild != null && lastVisibleChild.getBottom() <= listView.getBottom()) {
                    flag = true;
                }
            }
        }
        return flag;
    }

}
