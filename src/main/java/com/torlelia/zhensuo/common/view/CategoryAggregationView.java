/*
 * Shows a list of category groups as swipeable ViewPager pages with a row of dot indicators below,
 * and reports exposure data for the page in view. setData builds a WelfareCategoryPagerAdapter
 * from the groups, rebuilds one dot per page, resets the tracked page to 0 and attaches a page
 * listener before installing the adapter. Each page change then updates currentPageIndex, restyles
 * the dots and reports exposure for the new page. The grid click listener is handed to the adapter
 * when setData creates it, so it must be set before setData. The exposure listener is read at
 * report time and can be set at any point.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.WelfareNewHomeCategory;
import com.torlelia.zhensuo.module.welfare.ui.view.WelfareSpecialItemView;

import java.util.ArrayList;
import java.util.List;

import unnamed.WelfareCategoryPagerAdapter;

public class CategoryAggregationView extends RelativeLayout {
    private  ViewPager viewPager;
    private LinearLayout pointsLayout;
    private int currentPageIndex;
    private List<WelfareNewHomeCategory> groups;
    private WelfareHomeViewPager.OnViewItemClickListener listener;
    private WelfareCategoryPagerAdapter adapter;
    private WelfareSpecialItemView.OnExposureListener exposureListener;

    public CategoryAggregationView(Context context) {
        this(context, null);
    }

    public CategoryAggregationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public CategoryAggregationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with no parent, its pager and dot row are looked up, and it is
        // then added as this view's child.
        View  pagerLayout = inflater.inflate(R.layout.view_category_aggregation,null);
        viewPager = pagerLayout.findViewById(R.id.vp_category);
        pointsLayout = (LinearLayout)pagerLayout.findViewById(R.id.category_viewpager_images);
        addView(pagerLayout);
    }

    /**
     * 收集曝光数据
     */
    public void collectExposeData() {
        // Reports exposure for the page now shown, which it gets by asking the adapter's
        // createPage for currentPageIndex. Before setData has installed an adapter this does
        // nothing.
        if (adapter != null)
            collectExposeData(adapter.createPage(currentPageIndex));
    }
    private void collectExposeData(View view) {
        List<String> exposeData = getExposeData(view);
        // The listener fires only for a non-empty list. A null result (the page is not a
        // WelfareHomeGridView, or no data was set) or an empty grid is dropped.
        if (exposureListener != null && exposeData != null && exposeData.size() > 0) {
            exposureListener.onChange(exposeData);
        }
    }
    private List<String> getExposeData(View item) {
        // Collects the exposure field of every entry in the grid's mGroups, in order. Any other
        // view type yields null.
        if (item instanceof WelfareHomeGridView && groups != null) {
            List<String> exposeList = new ArrayList<>();
            for (int i = 0; i < ((WelfareHomeGridView) item).mGroups.size(); i++) {
                exposeList.add(((WelfareHomeGridView) item).mGroups.get(i).exposure);
            }
            return exposeList;
        }
        return null;
    }

    public void  setData(List<WelfareNewHomeCategory> groups,int gridColumn,String pageName)
    {
        // A null or empty list is ignored entirely, which leaves the previous adapter, dots and
        // page index in place.
        if (groups!=null && groups.size() > 0) {
            this.groups = groups;
            adapter= new WelfareCategoryPagerAdapter(groups, getContext(),listener,gridColumn
                    , pageName);
            initViewPagerPoints();

            // A new adapter starts on page 0.
            currentPageIndex = 0;
            // Clearing first stops repeated setData calls from stacking listeners that would each
            // restyle dots and report exposure.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    currentPageIndex = position;
                    // The count comes from the same adapter that initViewPagerPoints used, so it
                    // matches the number of dot children.
                    updateViewPagerPoints(position, adapter.getCount());
                    collectExposeData(adapter.createPage(position));
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // The adapter is installed last, so the listener and dots are already in place when
            // the pager shows its first page.
            viewPager.setAdapter(adapter);

        }
    }
    private void initViewPagerPoints() {
        // Builds one empty ImageView per page with 6-pixel side margins and then marks the first
        // as selected. The dots get their look only from the backgrounds set in
        // updateViewPagerPoints.
        int adaperCount = adapter.getCount();
        pointsLayout.removeAllViews();
        View pointView;
        // 添加数据点
        for (int i = 0; i < adaperCount; i++) {
            pointView = new ImageView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParams.setMargins(6, 0, 6, 0);
            pointView.setLayoutParams(layoutParams);
            pointsLayout.addView(pointView);
        }
        // 数据点切换
        updateViewPagerPoints(0,adaperCount);
    }
    /**
     * 通知viewpager指示器,更改样式
     *
     * @param selectedPosition 需要选中的item
     * @param adaperCount      多少个viewpager
     */
    private void updateViewPagerPoints(int selectedPosition, int adaperCount) {
        // 数据点切换
        for (int i = 0; i < adaperCount; i++) {
            // Only the dot at selectedPosition gets the selected drawable and every other dot gets
            // the normal one. adaperCount must not exceed the number of dot children, or
            // getChildAt returns null.
            if (i == selectedPosition) {
                pointsLayout.getChildAt(i).setBackgroundResource(R.drawable.home_banner_indicator_selected);

            } else {
                pointsLayout.getChildAt(i).setBackgroundResource(R.drawable.home_banner_indicator_normal_main);

            }

        }

    }
    /**
     * 设置曝光事件监听
     *
     * @param listener
     */
    public void setExposureListener(WelfareSpecialItemView.OnExposureListener listener) {
        exposureListener = listener;
    }

    /**
     * 设置grid点击事件
     *
     * @param listener
     */
    public void setOnGridItemClickListener(WelfareHomeViewPager.OnViewItemClickListener listener) {
        this.listener = listener;
    }
}
