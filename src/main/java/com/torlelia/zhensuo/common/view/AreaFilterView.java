/*
 * Shows a sliding tab strip bound to a view pager, both inflated from one layout during
 * construction. Nothing is shown until setAdapter runs, which gives the pager its adapter first
 * and then binds the tab strip to that pager so the strip has pages to build its tabs from.
 * setViewPagerCurrentItem moves the pager directly.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.torlelia.zhensuo.R;

public class AreaFilterView extends RelativeLayout {

    private SlidingTabLayout mStlTabs;
    private ViewPager mViewPager;
    private Context mContext;
    private PagerAdapter mPagerAdapter;

    public AreaFilterView(Context context) {
        this(context, null);
    }

    public AreaFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AreaFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // A clickable, focusable container takes touches itself, so taps on its empty areas are
        // not passed to views behind it.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
        View view = View.inflate(mContext, R.layout.gm_layout_area_filter, null);
        addView(view);
        mStlTabs = view.findViewById(R.id.AreaFilter_tabs);
        mViewPager = view.findViewById(R.id.AreaFilter_vp_content);
    }

    //设置Adapter
    public void setAdapter(PagerAdapter pagerAdapter) {
        mPagerAdapter = pagerAdapter;
        mViewPager.setAdapter(mPagerAdapter);
        mStlTabs.setViewPager(mViewPager);
    }

    /**
     * Changes the page on the pager; the tab strip bound in setAdapter follows the pager's
     * selection.
     */
    public void setViewPagerCurrentItem(int position) {
        mViewPager.setCurrentItem(position);
    }
}
