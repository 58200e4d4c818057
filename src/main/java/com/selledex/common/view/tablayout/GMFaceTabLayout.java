/*
 * Shows a row of text tabs in a MagicIndicator, with a CommonNavigator building the tab views from
 * a GMFaceTabAdapter. Until setViewPager is called, a tab click goes to indicatorHelper. After
 * that call, a click moves the ViewPager, and the pager's page events come back through
 * onPageSelected. That method keeps selectedIndex and tells the OnTabSelectedListener the old and
 * new index, while the OnTabClickListener hears every click in both modes. Changes to titles or
 * adjust mode go to the adapter and are followed by notifyDataSetChanged so the navigator picks
 * them up.
 */
package com.selledex.common.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.selledex.common.view.tablayout.internal.GMFaceTabAdapter;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import unnamed.DensityUtils;
import unnamed.IndicatorHelper;

public class GMFaceTabLayout extends MagicIndicator {
    public CommonNavigator navigator;

    public IndicatorHelper indicatorHelper;

    public ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public GMFaceTabAdapter adapter;

    /**
     * Last position seen by onPageSelected; it is 0 until the first page event arrives.
     */
    public int selectedIndex;

    public OnTabClickListener onTabClickListener;

    public OnTabSelectedListener onTabSelectedListener;

    public GMFaceTabLayout(Context context) {
        super(context);
        initView(context);
    }

    public GMFaceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // The previous index is read before it is overwritten, so a move from tab 0 to tab 2
        // reports (0, 2) to the listener.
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
        // Detaching the listener from the old pager keeps a second call from sending each page
        // event twice. The new pager must not be null, since it is used without a check.
        if (this.viewPager != null && pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                GMFaceTabLayout.this.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                GMFaceTabLayout.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                GMFaceTabLayout.this.onPageSelected(position);
            }
        });
        // Replaces the indicator-only click handler from initView. A click now sets the pager's
        // current item, and the page event that follows drives the indicator and selectedIndex.
        adapter.setOnTabClickListener(new GMFaceTabAdapter.OnTabClickListener() {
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
        // The adapter starts with a null title list; setTitleList supplies the titles later.
        adapter = new GMFaceTabAdapter(null);
        navigator.setAdapter(adapter);
        // Six dp of padding at each end of the tab row, converted to pixels for this screen.
        navigator.setLeftPadding(DensityUtils.dpToPx(context, 6.0));
        navigator.setRightPadding(DensityUtils.dpToPx(context, 6.0));
        indicatorHelper = new IndicatorHelper(this);
        // Without a ViewPager, tab clicks only move the indicator
        adapter.setOnTabClickListener(new GMFaceTabAdapter.OnTabClickListener() {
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
        navigator.setAdjustMode(adjustEqual);
        // The adapter gets the same flag, and the notify call makes the navigator rebuild its tab
        // views with both settings.
        adapter.setCentered(adjustEqual);
        adapter.notifyDataSetChanged();
    }

    public void setTitleList(List<String> titles) {
        // Titles go to the adapter, and the notify call rebuilds the tab row from them.
        adapter.setTitles(titles);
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
}
