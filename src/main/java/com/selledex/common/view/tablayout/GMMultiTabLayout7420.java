/*
 * Shows a row of HomeTab tabs through a CommonNavigator and GMTabMultiAdapter7420, with an
 * optional interceptor that can swallow a tab click before anything else happens. A click first
 * asks tabClickInterceptor. If the interceptor declines, the click goes to indicatorHelper or,
 * once setViewPager has run, sets the ViewPager's page; then the OnTabClickListener is told. Page
 * events from the pager pass through onPageSelected, which keeps selectedIndex and reports the old
 * and new index. A highlighted flag switches the indicator and background colors, and
 * setSubtitleScroll pushes one scroll value into every tab view.
 */
package com.selledex.common.view.tablayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.selledex.common.bean.HomeTab;
import com.selledex.common.view.tablayout.internal.GMTabIndicator;
import com.selledex.common.view.tablayout.internal.GMTabMultiAdapter7420;
import com.selledex.common.view.tablayout.internal.GMTabMultiItemView;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import unnamed.IndicatorHelper;

@SuppressLint("ViewConstructor")
public class GMMultiTabLayout7420 extends MagicIndicator {

    public CommonNavigator navigator;
    public IndicatorHelper indicatorHelper;

    public ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    public GMTabMultiAdapter7420 adapter;

    /**
     * Last position seen by onPageSelected; it is reset to 0 by initView.
     */
    public int selectedIndex;

    public OnTabSelectedListener onTabSelectedListener;

    public OnTabClickListener onTabClickListener;
    public OnTabClickInterceptor tabClickInterceptor;

    /**
     * Tracks the color state last applied by setHighlighted, so a repeated call with the same
     * value does nothing.
     */
    public boolean highlighted;

    public GMMultiTabLayout7420(Context context) {
        super(context);
        initView(context);
    }

    public GMMultiTabLayout7420(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonNavigator getCommonNavigator() {
        return navigator;
    }

    // Returns true when the interceptor consumed the click
    public final boolean interceptTabClick(int index) {
        // A null interceptor never consumes a click, so clicks go through by default.
        return tabClickInterceptor != null && tabClickInterceptor.onTabClick(index);
    }

    private void handleTabClick(ViewPager viewPager, int index) {
        // A consumed click stops here: the page does not change and the click listener is not
        // called.
        if (interceptTabClick(index)) {
            return;
        }
        viewPager.setCurrentItem(index);
        if (onTabClickListener != null) {
            onTabClickListener.onTabClicked(index);
        }
    }

    private void handleIndicatorTabClick(int index) {
        // Same interceptor check as handleTabClick, used while no ViewPager is attached.
        if (interceptTabClick(index)) {
            return;
        }
        indicatorHelper.handlePageSelected(index);
        if (onTabClickListener != null) {
            onTabClickListener.onTabClicked(index);
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Saving the old index first lets the listener get (old, new), for example (2, 3) when
        // swiping from tab 2 to tab 3.
        int selectTabIndex = selectedIndex;
        selectedIndex = position;
        if (getOnTabSelectedListener() != null) {
            getOnTabSelectedListener().onTabSelected(selectTabIndex, position);
        }
    }

    public void setViewPager(final ViewPager viewPager) {
        // Removing the old listener stops repeat calls from sending each page event twice. The new
        // pager must be non-null.
        if (this.viewPager != null && pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                GMMultiTabLayout7420.this.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                GMMultiTabLayout7420.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                GMMultiTabLayout7420.this.onPageSelected(position);
            }
        });
        // Replaces the indicator-only handler from initView, so clicks now move the pager and its
        // page event updates the indicator.
        adapter.setOnTabClickListener(index -> handleTabClick(viewPager, index));
    }

    public final void initView(Context context) {
        navigator = new CommonNavigator(context);
        navigator.notifyDataSetChanged();
        setNavigator(navigator);
        // The adapter starts without tabs; setTitleList fills it.
        adapter = new GMTabMultiAdapter7420(null);
        navigator.setAdapter(adapter);
        indicatorHelper = new IndicatorHelper(this);
        adapter.setOnTabClickListener(index -> {
            handleIndicatorTabClick(index);
        });
        selectedIndex = 0;
    }

    public void setHighlighted(boolean highlighted) {
        if (this.highlighted == highlighted) {
            return;
        }
        this.highlighted = highlighted;
        // The cast needs the navigator's indicator to be a GMTabIndicator, and that indicator must
        // already exist because it is used without a null check.
        GMTabIndicator indicator = (GMTabIndicator) navigator.getPagerIndicator();
        if (highlighted) {
            // Highlighted: a colored indicator on a white background.
            indicator.setColor(Color.parseColor("#3BC6DC"));
            setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            // Not highlighted: the indicator color has zero alpha, so the indicator is hidden.
            indicator.setColor(Color.parseColor("#00000000"));
            setBackgroundColor(Color.parseColor("#F6F6F6"));
        }
    }

    public void setAdjustMode(boolean adjustEqual) {
        navigator.setAdjustMode(adjustEqual);
        adapter.notifyDataSetChanged();
    }

    public void setSubtitleScroll(int scroll) {
        ViewGroup container = navigator.getTitleContainer();
        // Every child of the title container is cast to GMTabMultiItemView, so each tab view from
        // the adapter must be of that type. Each view gets the same scroll value.
        for (int index = 0; index < container.getChildCount(); index++) {
            GMTabMultiItemView itemView = (GMTabMultiItemView) container.getChildAt(index);
            itemView.setSubtitleScroll(scroll);
        }
    }

    public void setTitleList(List<HomeTab> tabs) {
        this.setTitleList(tabs, "CENTER");
        // The flag is reset after new tabs are set, without changing any colors, so a following
        // setHighlighted(true) is not skipped by the early return. The two-argument overload does
        // not reset it.
        highlighted = false;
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

    public interface OnTabClickInterceptor {
        boolean onTabClick(int index);
    }

    public interface OnTabClickListener {
        void onTabClicked(int index);
    }

    public void setOnTabClickInterceptor(OnTabClickInterceptor listener) {
        this.tabClickInterceptor = listener;
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public void setTitleList(List<HomeTab> tabs, String titleGravity) {
        // Tabs and gravity go to the adapter together, and the notify call rebuilds the tab views.
        adapter.setTabs(tabs, titleGravity);
        adapter.notifyDataSetChanged();
    }
}
