/*
 * Base for home pages backed by a ListView: it inflates the shared list layout, wires scroll,
 * item-click and back-to-top handlers, and on each scroll reports top and bottom state to the
 * scroll listener. Only the tab the parent HomeFragment580 reports as selected dispatches, or
 * every tab when none is reported. Top and bottom come from the edges of the first and last
 * visible children.
 */
package com.torlelia.zhensuo.module.home.ui;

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

public abstract class BaseHomeListFragment extends BaseHomeFragment implements
        AbsListView.OnScrollListener {

    private static final String TAG = BaseHomeListFragment.class.getSimpleName();
    public ListView listView; // 数据列表
    /**
     * HomeDiaryFragment passes this to its dedup helper and clears it on refresh together with its
     * list.
     */
    protected Map<String, Integer> positionMap = new HashMap<>(); // 列表ID和位置的映射

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_list;
    }

    @Override
    protected void initViews() {
        // listView stays null until this runs, which the top and bottom checks guard against.
        listView = (ListView) findView(R.id.lv_data);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new HomeListItemClickListener(this));
        findView(R.id.commonList_iv_backToTheTop).setOnClickListener(new BackToTopClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Scroll state changes are ignored; onScroll alone drives dispatch and the back-to-top button.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // 仅当前选中的tab分发滚动状态
        String currTab = getTab();
        // Requires the parent fragment to be a HomeFragment580; any other parent makes this cast
        // throw.
        String selectTab = ((HomeFragment580) getParentFragment()).getCurrentTabType();
        if (selectTab == null) {
            dispatchScrollState();
        } else {
            // A page with an empty tab key never dispatches while a tab is selected.
            if (!TextUtils.isEmpty(currTab) && currTab.equals(selectTab)) {
                dispatchScrollState();
            }
        }

        // The button shows once index 3 (the fourth item) or later is first visible, and hides at
        // indexes 0 to 2.
        if (firstVisibleItem > 2) {
            findView(R.id.commonList_iv_backToTheTop).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.commonList_iv_backToTheTop).setVisibility(View.GONE);
        }
    }

    @Override
    protected void dispatchScrollState() {
        if (mOnNestedListViewScrollListener != null) {
            mOnNestedListViewScrollListener.onTopStateChanged(isListAtTop());
            mOnNestedListViewScrollListener.onBottomStateChanged(isListAtBottom());
        } else {
            LogUtil.d(TAG, "mOnNestedListViewScrollListener is null");
        }
    }

    private boolean isListAtTop() {
        boolean b = false;
        if (listView != null) {
            // Only position 0 passes here; the first child's top edge then decides.
            if (listView.getFirstVisiblePosition() == 0) {
                View firstVisibleChild = listView.getChildAt(0); //获得第一个可见项
                if (firstVisibleChild != null) {
                    int top = firstVisibleChild.getTop();
                    int listTop = listView.getTop();
                    if (top < listTop) {
                        b = false;  // 上方有item不可见
                    } else {
                        b = true; //  上方全部可见
                    }
                } else {
                    // No child at position 0, as in an empty list, still counts as at top.
                    b = true;
                }
            } else {
                b = false; // 上方有item不可见
            }
        } else {
            b = false;
        }
        return b;
    }

    private boolean isListAtBottom() {
        boolean b = false;
        if (listView != null) {
            // Last index: with 10 items totalCount is 9, so the check passes from last visible
            // position 9.
            int totalCount = listView.getCount() - 1;
            int index = listView.getLastVisiblePosition();
            if (index >= totalCount) {
                // getChildAt counts only attached children, so the last position is turned into a
                // child index; first 5 and last 9 give child 4.
                int myt = index - listView.getFirstVisiblePosition();
                final View view = listView.getChildAt(myt);
                if (view != null) {
                    int bottom = view.getBottom();
                    int listBottom = listView.getBottom();
                    if (bottom <= listBottom) {
                        b = true; //下方全部可见
                    } else {
                        b = false; //下方有item不可见
                    }
                } else {
                    // For an empty list the count gives -1 and the last visible position is also
                    // -1, so the lookup at child -1 finds nothing and the result is false.
                    b = false;
                }
            } else {
                b = false; //下方有item不可见
            }
        } else {
            b = false;
        }
        return b;
    }
}
