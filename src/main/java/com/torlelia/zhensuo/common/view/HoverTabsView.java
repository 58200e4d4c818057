/*
 * Shows a floating copy of a linked TabGroup and keeps one HoverTabInfo per tab, holding that
 * tab's saved list position and whether the floating bar was visible for it. setLinkTabGroup must
 * run before updateVisible, saveCurrentScrollPosition, getHoverTabInfo() or any tab click, because
 * all of them read tg_linkTabs. initTopHover fixes the screen line the linked bar is compared
 * against. After that, updateVisible shows or hides this view on each scroll. A click on a
 * floating tab checks the same tab in the linked group and then tells the listener.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;

import java.util.ArrayList;
import java.util.List;

public class HoverTabsView extends RelativeLayout implements TabGroup.OnActionListener {
    private static final String TAG = HoverTabsView.class.getSimpleName();

    private Context mContext;
    private TabGroup tg_hoverTabs;
    private TabGroup tg_linkTabs;
    /**
     * One entry per tab, in tab order, so a tab position from either group indexes straight into
     * this list.
     */
    private List<HoverTabInfo> mHoverTabInfos = new ArrayList<>();
    private OnActionListener mOnActionListener;
    private int mTopHover; // 此视图真实显示的在屏幕的top值

    /**
     * While true, updateVisible returns at once and changes neither the visibility nor
     * isHoverVisibleLastTime.
     */
    private boolean manualControlVisible;

    public HoverTabsView(Context context) {
        super(context);
        init(context);
    }

    public HoverTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.layout_hover_tabs_view, this);
        tg_hoverTabs = findViewById(R.id.hoverTabsView_tg_tabs);
        tg_hoverTabs.setOnActionListener(this);
    }

    /**
     * 悬浮tab info
     */
    public static class HoverTabInfo {
        /**悬浮Hover的时候显示的关联ListView row的index*/
        public int listIndex;
        /**悬浮Hover的时候显示的关联ListView的top*/
        public int listTop;
        /**悬浮tab名称*/
        public String tabName;
        /**最后一次hover是否visible*/
        public boolean isHoverVisibleLastTime;

        /**
         * initTabs sets this to true for every tab.
         */
        public boolean isShouldBeVisible;
        public boolean manualControlScrollPosition;//手动控制滚动

    }

    /**
     * 悬浮Tab被选中监听
     */
    public interface OnActionListener {
        void onHoverTabChecked(int position);
    }

    /**
     * 根据position获取悬浮tab信息
     * @param position tab的位置
     * @return 返回tab信息
     */
    public HoverTabInfo getHoverTabInfo(int position) {
        // Gives null for a position past the end, for example position 3 when there are three
        // tabs.
        if (mHoverTabInfos ==  null || position >= mHoverTabInfos.size()) return null;
        return mHoverTabInfos.get(position);
    }

    /**
     * 设置悬浮的TAG内容
     * @param tabsNames
     */
    public void initTabs(CharSequence[] tabsNames) {
        if (tabsNames == null) {
            return;
        }
        // Clearing first drops the saved positions of the old tabs, so a second call resets the
        // state of every tab.
        mHoverTabInfos.clear();
        for (int i = 0; i < tabsNames.length; i++) {
            HoverTabInfo info = new HoverTabInfo();
            info.tabName = tabsNames[i].toString();
            info.isShouldBeVisible = true;
            mHoverTabInfos.add(info);
        }
        tg_hoverTabs.setTabs(tabsNames);
        tg_hoverTabs.checkTab(0);
    }
    @Override
    public void onTabClick(int position) {
        HoverTabInfo currentHoverTabInfo = getHoverTabInfo(position);
        // A tab's saved position is replaced only when the floating bar was hidden at that tab's
        // last updateVisible; the new values are row 1 and the linked group's
        // getTopWhenInHeader(). A position saved while the bar was floating is kept.
        if (currentHoverTabInfo != null && !currentHoverTabInfo.isHoverVisibleLastTime) {
            currentHoverTabInfo.listIndex = 1;
            currentHoverTabInfo.listTop = tg_linkTabs.getTopWhenInHeader();
        }

        // The linked group is switched before the listener runs, so a listener that calls
        // getHoverTabInfo() gets the entry for the clicked tab.
        tg_linkTabs.checkTab(position);
        if (mOnActionListener != null) {
            mOnActionListener.onHoverTabChecked(position);
        }
    }

    /**
     * 保存列表滚动的位置信息，提供给悬浮的TAB使用
     */
    public void saveCurrentScrollPosition(PullToRefreshListView listView) {
        if (listView == null) return;
        // Records the first visible row and the top offset of its view, or 0 when the list has no
        // children; for example, row 5 scrolled up by 40 px stores 5 and -40.
        int index = listView.getRefreshableView().getFirstVisiblePosition();
        View v = ((ListView)listView.getRefreshableView()).getChildAt(0);
        int top = (v == null) ? 0 : v.getTop();

        // The position is stored under the linked group's current tab, so call this before that
        // group switches tabs to keep the old tab's position.
        HoverTabInfo currentHoverTabInfo = getHoverTabInfo(tg_linkTabs.getCurrentTab());
        if (currentHoverTabInfo != null) {
            currentHoverTabInfo.listIndex = index;
            currentHoverTabInfo.listTop = top;
        }

    }

    /**
     * 设置悬浮标签栏对应的中端通栏选项栏
     * @param linkTabs 中端通栏选项栏
     */
    public void setLinkTabGroup(TabGroup linkTabs) {
        if (linkTabs == null) {
            return;
        }

        tg_linkTabs = linkTabs;
        // Uses the linked group's tab names, so both bars have the same tabs at the same
        // positions.
        initTabs(linkTabs.getTabs());
    }

    /**
     * 更新悬浮标签的可见性
     */
    public void updateVisible() {
        if (manualControlVisible)
            return;

        // hover的显示，取决于link tabs的顶部关联的listView的top值与本类的绝对top值的关系
        boolean isHoverVisible = tg_linkTabs.getCurrentTop() <= getTopHover();

        // The bar is visible once the linked bar's top is at or above the line: with mTopHover
        // 200, a top of 180 shows it and a top of 250 hides it.
        setVisibility(isHoverVisible ? View.VISIBLE : View.GONE);
        HoverTabInfo currentHoverTabInfo = getHoverTabInfo(tg_linkTabs.getCurrentTab());
        if (currentHoverTabInfo != null) {
            // onTabClick reads this flag to decide whether to reset the tab's saved position.
            currentHoverTabInfo.isHoverVisibleLastTime = isHoverVisible;
        }
    }

    /**
     * 获取当前的悬浮信息
     * @return
     */
    public HoverTabInfo getHoverTabInfo() {
        return getHoverTabInfo(tg_linkTabs.getCurrentTab());
    }

    /*
     * setters & getters
     */
    public void checkTab(int current) {
        tg_hoverTabs.checkTab(current);
    }

    public int getTopHover() {
        return mTopHover;
    }

    public void initTopHover(final View alignView) {
        if (alignView == null)
            return;

        // The read is posted to the view's message queue and does not run during this call; until
        // it runs, mTopHover keeps its previous value, which starts at 0.
        post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                alignView.getLocationOnScreen(location);
                // location[1] is the screen y coordinate of the top edge of alignView.
                setTopHover(HoverTabsView.this, location[1]);
            }
        });
    }

    public void setManualControlVisible(boolean manualControlVisible) {
        this.manualControlVisible = manualControlVisible;
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    private static void setTopHover(HoverTabsView hoverTabsView, int topHover) {
        hoverTabsView.mTopHover = topHover;
    }
}
