/*
 * Shows a row of tabs built from HomeTab items through a CommonNavigator fed by a
 * GMTabMultiAdapter, which also takes an indicator color, title colors, text size and gravity.
 * Until setViewPager is called, tab clicks go to indicatorHelper. After that call, they set the
 * ViewPager's page, and its page events come back through onPageSelected. That method updates
 * selectedIndex and tells the OnTabSelectedListener the old and new index. setIndicatorColor
 * rebuilds the whole navigator and adapter, so the title list and any ViewPager must be set again
 * after it.
 */
package com.selledex.common.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.selledex.common.bean.HomeTab;
import com.selledex.common.view.tablayout.internal.GMTabMultiAdapter;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import unnamed.DensityUtils;
import unnamed.IndicatorHelper;

public class GMMultiTabLayout extends MagicIndicator {
    public CommonNavigator navigator;

    public IndicatorHelper indicatorHelper;

    public ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public GMTabMultiAdapter adapter;

    public int selectedIndex;

    public OnTabClickListener onTabClickListener;

    public OnTabSelectedListener onTabSelectedListener;

    /**
     * Read only when initView builds the adapter. It is still null during construction, so the
     * first adapter gets a null color.
     */
    public String indicatorColor;

    public GMMultiTabLayout(Context context) {
        super(context);
        initView(context);
    }

    public GMMultiTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // The old index is saved first, so a swipe from page 1 to page 0 reports (1, 0).
        int selectTabIndex = selectedIndex;
        selectedIndex = position;
        if (getOnTabSelectedListener() != null) {
            getOnTabSelectedListener().onTabSelected(selectTabIndex, position);
        }
    }

    public int getSelectTabIndex() {
        return selectedIndex;
    }

    public void setViewPager(final ViewPager viewPager) {
        // Removing the old listener keeps repeat calls from doubling page events. The new pager
        // must be non-null.
        if (this.viewPager != null && pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                GMMultiTabLayout.this.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                GMMultiTabLayout.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                GMMultiTabLayout.this.onPageSelected(position);
            }
        });
        // Swaps the indicator-only handler for one that moves the pager. The page event that
        // follows updates the indicator and selectedIndex.
        adapter.setOnTabClickListener(new GMTabMultiAdapter.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                viewPager.setCurrentItem(index);
                if (onTabClickListener != null) {
                    onTabClickListener.onTabClicked(index);
                }
            }
        });
    }

    public final void initView(Context context) {
        navigator = new CommonNavigator(context);
        setNavigator(navigator);
        // The adapter starts with no tabs and whatever indicatorColor holds at this moment.
        adapter = new GMTabMultiAdapter(null, indicatorColor);
        navigator.setAdapter(adapter);
        // Six dp of side padding at each end, converted to pixels.
        navigator.setLeftPadding(DensityUtils.dpToPx(context, 6.0));
        navigator.setRightPadding(DensityUtils.dpToPx(context, 6.0));
        indicatorHelper = new IndicatorHelper(this);
        // Without a ViewPager, tab clicks only move the indicator
        adapter.setOnTabClickListener(new GMTabMultiAdapter.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                indicatorHelper.handlePageSelected(index);
                if (onTabClickListener != null) {
                    onTabClickListener.onTabClicked(index);
                }
            }
        });
        selectedIndex = 0;
    }

    public interface OnTabClickListener {
        void onTabClicked(int index);
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public void setAdjustMode(boolean adjustEqual) {
        // Notifying the adapter makes the navigator rebuild its tabs with the new mode.
        navigator.setAdjustMode(adjustEqual);
        adapter.notifyDataSetChanged();
    }

    // Rebuilds the navigator so the new indicator color takes effect
    public void setIndicatorColor(Context context, String color) {
        // Because initView makes a new adapter, the titles, title colors, text size and ViewPager
        // click handler set earlier no longer apply, and selectedIndex goes back to 0. Call
        // setTitleList and setViewPager again afterwards.
        indicatorColor = color;
        initView(context);
    }

    public void setTitleList(List<HomeTab> tabs) {
        // The gravity defaults to the string "CENTER".
        this.setTitleList(tabs, "CENTER");
    }

    public void setTitleList(List<HomeTab> tabs, String titleGravity) {
        adapter.setTabsWithGravity(tabs, titleGravity);
        adapter.notifyDataSetChanged();
    }

    public OnTabSelectedListener getOnTabSelectedListener() {
        return onTabSelectedListener;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int preIndex, int curIndex);
    }

    public void setTitleColor(String textColor, String selectedColor) {
        // Both colors are passed to the adapter as strings, and the notify call redraws the tabs
        // with them.
        adapter.setTitleColors(textColor, selectedColor);
        adapter.notifyDataSetChanged();
    }

    public void setTitleTextSize(int textSize) {
        // The size is passed to the adapter unchanged, then the tabs are rebuilt.
        adapter.setTextSize(textSize);
        adapter.notifyDataSetChanged();
    }
}
