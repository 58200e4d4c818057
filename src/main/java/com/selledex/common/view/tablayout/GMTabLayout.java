/*
 * Shows a row of string titles through a CommonNavigator fed by a GMTabAdapter built with an
 * indicator color. Selection has two routes. With no ViewPager, clicks and selectTab go to
 * indicatorHelper. After setViewPager, both set the pager's current item, and its page events come
 * back through onPageSelected, which keeps selectedIndex and tells the OnTabSelectedListener the
 * old and new index. The OnTabClickListener hears user clicks in either mode. setIndicatorColor
 * rebuilds the navigator and adapter, so titles, title colors and the pager click handler must be
 * set again after it.
 */
package com.selledex.common.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.selledex.common.view.tablayout.internal.GMTabAdapter;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import unnamed.DensityUtils;
import unnamed.IndicatorHelper;

public class GMTabLayout extends MagicIndicator {
    public CommonNavigator navigator;

    public IndicatorHelper indicatorHelper;

    public ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public GMTabAdapter adapter;

    public int selectedIndex;

    public OnTabClickListener onTabClickListener;

    public OnTabSelectedListener onTabSelectedListener;

    /**
     * Used only when initView builds the adapter; it is null during construction.
     */
    public String indicatorColor;

    public GMTabLayout(Context context) {
        super(context);
        initView(context);
    }

    public GMTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // The old index is kept first, so going from tab 3 to tab 1 reports (3, 1).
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
        // Dropping the listener from the previous pager keeps repeat calls from doubling page
        // events. The new pager must be non-null.
        if (this.viewPager != null && pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                GMTabLayout.this.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                GMTabLayout.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                GMTabLayout.this.onPageSelected(position);
            }
        });
        // From here a click sets the pager's item, and the page event that follows moves the
        // indicator and updates selectedIndex.
        adapter.setOnTabClickListener(new GMTabAdapter.OnTabClickListener() {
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
        adapter = new GMTabAdapter(null, indicatorColor);
        navigator.setAdapter(adapter);
        // Six dp at each side, converted to pixels.
        navigator.setLeftPadding(DensityUtils.dpToPx(context, 6.0));
        navigator.setRightPadding(DensityUtils.dpToPx(context, 6.0));
        indicatorHelper = new IndicatorHelper(this);
        // Without a ViewPager, tab clicks only move the indicator
        adapter.setOnTabClickListener(new GMTabAdapter.OnTabClickListener() {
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

    public void selectTab(int index) {
        // With a pager, the change goes through its page events, so selectedIndex and the selected
        // listener update. Without a pager, only indicatorHelper is called from here, and
        // selectedIndex is left as it was.
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        } else {
            indicatorHelper.handlePageSelected(index);
        }
    }

    public interface OnTabClickListener {
        void onTabClicked(int index);
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public void setAdjustMode(boolean adjustEqual) {
        navigator.setAdjustMode(adjustEqual);
        // The adapter gets the same flag, and the notify call rebuilds the tabs with both
        // settings.
        adapter.setCentered(adjustEqual);
        adapter.notifyDataSetChanged();
    }

    // Rebuilds the navigator so the new indicator color takes effect
    public void setIndicatorColor(Context context, String color) {
        // initView makes a fresh adapter and resets selectedIndex to 0, so the titles, title
        // colors and ViewPager click handler set earlier no longer apply. Set them again
        // afterwards.
        indicatorColor = color;
        initView(context);
    }

    public void setTitleList(List<String> titles) {
        // The gravity defaults to the string "CENTER".
        this.setTitleList(titles, "CENTER");
    }

    public void setTitleList(List<String> titles, String titleGravity) {
        adapter.setTitlesWithGravity(titles, titleGravity);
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
        // Colors are passed as strings, and the notify call rebuilds the tabs with them.
        adapter.setTitleColors(textColor, selectedColor);
        adapter.notifyDataSetChanged();
    }

    public void refresh() {
        // Re-notifies the adapter without changing its data, so the navigator rebuilds its tab
        // views from the current state.
        adapter.notifyDataSetChanged();
    }

}
