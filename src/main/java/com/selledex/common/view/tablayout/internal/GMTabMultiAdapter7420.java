/*
 * Feeds a MagicIndicator navigator with one GMTabMultiItemView per HomeTab, leaving each tab's
 * layout to that view, which also receives this adapter. Clicks go through onItemClick to the
 * OnTabClickListener with the tab's position. The indicator is 12dp wide with a 2dp corner radius
 * and takes its color from indicatorColor, or from fallbackColor once indicatorColor is null or
 * empty.
 */
package com.selledex.common.view.tablayout.internal;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.selledex.common.bean.HomeTab;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import unnamed.DensityUtils;
import unnamed.NavigatorAdapter;

public class GMTabMultiAdapter7420 extends NavigatorAdapter {

    public List<HomeTab> tabs;

    public OnTabClickListener listener;

    /**
     * The default has a zero alpha byte, so the indicator is not visible until indicatorColor is
     * changed.
     */
    public String indicatorColor = "#00000000";
    public String fallbackColor = "#37C5DC";

    public GMTabMultiAdapter7420(List<HomeTab> tabs) {
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {

        // A new item view is created on every call and filled from the HomeTab at the same index.
        GMTabMultiItemView gmTabMultiItemView = new GMTabMultiItemView(context, this);
        gmTabMultiItemView.setData(tabs.get(index));
        // index is captured per view, so each item reports its own position.
        gmTabMultiItemView.setOnClickListener(view -> onItemClick(index, view));

        return gmTabMultiItemView;
    }

    private void onItemClick(int index, View view) {
        listener.onTabClick(index);
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        GMTabIndicator indicator = new GMTabIndicator(context);
        indicator.setLineWidth(DensityUtils.dp2px(context, 12.0));
        indicator.setRoundRadius(DensityUtils.dp2px(context, 2.0));
        indicator.setMode(2);
        if (TextUtils.isEmpty(indicatorColor)) {
            indicator.setColors(Color.parseColor(fallbackColor));
        } else {
            indicator.setColors(Color.parseColor(indicatorColor));
        }
        return indicator;
    }


    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    /**
     * Replaces the list that getCount and getTitleView read.
     */
    public void setTabs(List<HomeTab> tabs, String gravity) {
        this.tabs = tabs;
    }
}
