// Stand-in for FlycoTabLayout (com.flyco.tablayout), which no registry serves: a row of text tabs with an
// indicator under the selected one, following a ViewPager or a list of tab entities.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/** Tabs titled by a ViewPager's page titles; a tap selects the page and a swipe selects the tab. */
public class SlidingTabLayout extends TabStrip implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private android.support.v4.view.ViewPager supportViewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        viewPager = vp;
        vp.removeOnPageChangeListener(this);
        vp.addOnPageChangeListener(this);
        currentTab = vp.getCurrentItem();
        notifyDataSetChanged();
    }

    public void setViewPager(android.support.v4.view.ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        supportViewPager = vp;
        vp.removeOnPageChangeListener(supportPageListener);
        vp.addOnPageChangeListener(supportPageListener);
        currentTab = vp.getCurrentItem();
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's titles. */
    public void notifyDataSetChanged() {
        titles.clear();
        if (viewPager != null) {
            PagerAdapter adapter = viewPager.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                CharSequence title = adapter.getPageTitle(i);
                titles.add(title == null ? "" : title.toString());
            }
        } else if (supportViewPager != null) {
            android.support.v4.view.PagerAdapter adapter = supportViewPager.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                CharSequence title = adapter.getPageTitle(i);
                titles.add(title == null ? "" : title.toString());
            }
        }
        buildTabs();
    }

    public void setCurrentTab(int currentTab) {
        setCurrentTab(currentTab, true);
    }

    public void setCurrentTab(int currentTab, boolean smoothScroll) {
        this.currentTab = currentTab;
        if (viewPager != null) viewPager.setCurrentItem(currentTab, smoothScroll);
        else if (supportViewPager != null) supportViewPager.setCurrentItem(currentTab, smoothScroll);
        updateTabSelection(currentTab);
    }

    // declared here too: PersonalMyStoreActivity and PersonalMyPostCardActivity call it through this class's
    // declared methods
    @Override
    void updateTabSelection(int position) {
        super.updateTabSelection(position);
    }

    @Override
    void selectTab(int position) {
        setCurrentTab(position, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateTabSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private final android.support.v4.view.ViewPager.SimpleOnPageChangeListener supportPageListener =
            new android.support.v4.view.ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    updateTabSelection(position);
                }
            };
}
