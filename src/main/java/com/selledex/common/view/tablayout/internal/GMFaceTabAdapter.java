/*
 * Supplies a MagicIndicator navigator with one GMTabTitleView per entry in titles and a single
 * GMTabIndicator, using fixed normal, selected and indicator colors. The centered flag must be set
 * before the navigator asks for views, because it is read only while each title is built. Clicks
 * on a title are passed on by position to the registered OnTabClickListener.
 */
package com.selledex.common.view.tablayout.internal;

import android.content.Context;
import android.graphics.Color;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import unnamed.NavigatorAdapter;

/**
 * @className GMFaceTabAdapter  MagicIndicator的TAB适配器
 */
public class GMFaceTabAdapter extends NavigatorAdapter {

    /**
     * 为true时标题不设水平内边距
     */
    public boolean centered = false;

    public List<String> titles;

    public OnTabClickListener listener;

    public GMFaceTabAdapter(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null list gives zero tabs, so the navigator asks for no title views.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        GMTabTitleView titleView;
        if (centered) {
            // Passing 0 as padding drops the 14dp horizontal padding that the one-argument
            // GMTabTitleView constructor applies.
            titleView = new GMTabTitleView(context, 0);
        } else {
            titleView = new GMTabTitleView(context);
        }
        titleView.setNormalColor(Color.parseColor("#666666"));
        titleView.setSelectedColor(Color.parseColor("#282828"));
        titleView.setText(titles.get(index));
        // The lambda captures index, so each title reports its own position; the listener has to
        // be set before the first click arrives.
        titleView.setOnClickListener(v -> {
            listener.onTabClick(index);
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        GMTabIndicator indicator = new GMTabIndicator(context);
        indicator.setMode(1);
        indicator.setColors(Color.parseColor("#4ABAB4"));
        return indicator;
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
