/*
 * Builds tab titles and the indicator for a MagicIndicator navigator from a list of strings, with
 * title and indicator colors that callers can override as hex strings. Null or empty color fields
 * fall back to built-in values when each view is built, so setters must run before the navigator
 * requests views to take effect. When centered is true, titles get no horizontal padding and
 * follow the gravity string; otherwise they use GMTabTitleView's default padding and centering.
 */
package com.selledex.common.view.tablayout.internal;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import unnamed.DensityUtils;
import unnamed.NavigatorAdapter;

public class GMTabAdapter extends NavigatorAdapter {

    public List<String> titles;

    public OnTabClickListener listener;

    /**
     * 为true时标题不设水平内边距，并使用gravity
     */
    public boolean centered = false;

    /**
     * 默认CENTER，可设置CENTER_HORIZONTAL
     */
    public String gravity = "CENTER";

    public String normalColor;
    public String selectedColor;
    public String indicatorColor;

    public GMTabAdapter(List<String> titles, String indicatorColor) {
        this.titles = titles;
        this.indicatorColor = indicatorColor;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {

        GMTabTitleView titleView;
        if (centered) {
            // Gravity is read only on this branch; GMTabTitleView treats any value other than
            // "CENTER_HORIZONTAL" as CENTER.
            titleView = new GMTabTitleView(context, 0, gravity);
        } else {
            titleView = new GMTabTitleView(context);
        }

        // TextUtils.isEmpty covers both null and the empty string; a non-empty value that is not a
        // valid color makes Color.parseColor throw IllegalArgumentException while the view is
        // being built.
        titleView.setNormalColor(Color.parseColor(TextUtils.isEmpty(normalColor) ? "#b5b5b5" : normalColor));
        titleView.setSelectedColor(Color.parseColor(TextUtils.isEmpty(selectedColor) ? "#282828" : selectedColor));
        titleView.setText(titles.get(index));
        titleView.setOnClickListener(v -> {
            listener.onTabClick(index);
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        GMTabIndicator indicator = new GMTabIndicator(context);
        indicator.setMode(1);
        // Line height and width are given as 3dp and 13dp and converted to pixels through
        // DensityUtils.dp2px for the current context.
        indicator.setLineHeight(DensityUtils.dp2px(context, 3.0));
        indicator.setLineWidth(DensityUtils.dp2px(context, 13.0));

        // The constructor's indicatorColor wins when non-empty; otherwise the built-in indicator
        // color is used.
        if (TextUtils.isEmpty(indicatorColor)) {
            indicator.setColors(Color.parseColor("#4ABAB4"));
        } else {
            indicator.setColors(Color.parseColor(indicatorColor));
        }
        return indicator;
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
    }

    public void setTitlesWithGravity(List<String> titles, String gravity) {
        this.titles = titles;
        this.gravity = gravity;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public void setTitleColors(String normalColor, String selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
