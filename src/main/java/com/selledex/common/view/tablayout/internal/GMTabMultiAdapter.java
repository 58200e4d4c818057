/*
 * Renders tabs described by HomeTab beans inside a CommonPagerTitleView inflated from
 * layout_multi_tab. Each tab is either a text label or a loaded image, and an image tab can show a
 * second image from tab_icons.tr. Horizontal margins and the content bounds reported to the
 * indicator depend on whether the current tab has a tr image and whether the previous tab has one.
 * Text color follows selection and scroll progress through the title change listener, using the
 * normalColor and selectedColor strings. The indicator color comes from colorOverride when it is
 * set, else from indicatorColor.
 */
package com.selledex.common.view.tablayout.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.common.R;
import com.selledex.common.bean.HomeTab;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import unnamed.ColorEvaluator;
import unnamed.DensityUtils;
import unnamed.DensityUtils4;
import unnamed.ImageLoadUtils;
import unnamed.NavigatorAdapter;

public class GMTabMultiAdapter extends NavigatorAdapter {

    public List<HomeTab> tabs;

    public OnTabClickListener listener;

    public boolean centered = false;
    public String gravity = "CENTER";
    public String normalColor = "#999999";
    public String selectedColor = "#111111";
    public String indicatorColor = "#3BC6DC";
    /**
     * Size in sp; 0 keeps whatever text size the layout defines.
     */
    public int textSize = 0;
    /**
     * Set from the constructor's maskColor; when non-empty it replaces indicatorColor for the
     * indicator.
     */
    public String colorOverride;

    public GMTabMultiAdapter(List<HomeTab> tabs, String maskColor) {
        this.tabs = tabs;
        this.colorOverride = maskColor;
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    /**
     * These fields hold the views of the most recently built title only; each getTitleView call
     * overwrites them, so they do not identify any particular tab afterwards.
     */
    public ImageView iconView;
    public TextView titleTextView;
    public ImageView animView;

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        CommonPagerTitleView titleView = new CommonPagerTitleView(context);
        titleView.setContentView(R.layout.layout_multi_tab);

        iconView = titleView.findViewById(R.id.icon_live_title);
        titleTextView = titleView.findViewById(R.id.tv_tab_title);
        animView = titleView.findViewById(R.id.anim_live_title);
        // 12dp in pixels, the base horizontal margin for both text and image tabs.
        int dp12 = DensityUtils4.dp2px(context, 12);

        // A null or empty tab_name_image selects the text form; otherwise the image form is used
        // and the text view is hidden.
        if (TextUtils.isEmpty(tabs.get(index).tab_name_image)) {
            iconView.setVisibility(View.GONE);
            animView.setVisibility(View.GONE);

            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(tabs.get(index).tab_name);
            titleTextView.setTextColor(Color.parseColor(normalColor));
            if (textSize != 0) {
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }

            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleTextView.getLayoutParams();
            // A text tab after a tab whose tab_icons has a non-empty tr gets no left margin. For
            // example, tabs [image with tr, text] give the text tab margins (0, 12dp), while
            // [text, text] give (12dp, 12dp); the first tab always gets 12dp on both sides.
            if (index > 0) {
                HomeTab.TabIcons lastIcon = tabs.get(index - 1).tab_icons;
                if (lastIcon != null) {
                    if (!TextUtils.isEmpty(lastIcon.tr)) {
                        layoutParams.setMargins(0, 0,
                                dp12, 0);
                    } else {
                        layoutParams.setMargins(dp12, 0,
                                dp12, 0);
                    }
                } else {
                    layoutParams.setMargins(dp12, 0,
                            dp12, 0);
                }
            } else {
                layoutParams.setMargins(dp12, 0,
                        dp12, 0);
            }
            titleTextView.setLayoutParams(layoutParams);

        } else {
            titleTextView.setVisibility(View.GONE);

            iconView.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(context, tabs.get(index).tab_name_image, iconView);

            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();

            // With a tr image the second view is shown and the main icon keeps only its 12dp left
            // margin; without one the second view is hidden and the icon gets 12dp on both sides.
            if (tabs.get(index).tab_icons != null && !TextUtils.isEmpty(tabs.get(index).tab_icons.tr)) {
                animView.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImage(context, tabs.get(index).tab_icons.tr, animView);

                layoutParams.setMargins(dp12, 0, 0, 0);
            } else {
                animView.setVisibility(View.GONE);
                layoutParams.setMargins(dp12, 0,
                        dp12, 0);
            }
            iconView.setLayoutParams(layoutParams);
        }

        // These bounds tell the indicator where the content lies inside the title, so its position
        // need not match the whole title width.
        titleView.setContentPositionDataProvider(new CommonPagerTitleView.ContentPositionDataProvider() {
            @Override
            public int getContentLeft() {
                // The left inset mirrors the margin rule: 4dp after a previous tab with a tr
                // image, else 14dp. The first tab (index 0) always takes 14dp.
                if (index <= tabs.size() && index > 0) {
                    HomeTab.TabIcons lastIcon = tabs.get(index - 1).tab_icons;
                    if (lastIcon != null && !TextUtils.isEmpty(lastIcon.tr)) {
                        return titleView.getLeft() + DensityUtils4.dp2px(context, 4);
                    } else {
                        return titleView.getLeft() + DensityUtils4.dp2px(context, 14);
                    }
                } else {
                    return titleView.getLeft() + DensityUtils4.dp2px(context, 14);
                }
            }

            @Override
            public int getContentRight() {
                // An image tab with a tr image trims 30dp from the right instead of 14dp, so its
                // reported content ends further left; text tabs and plain image tabs trim 14dp.
                if (TextUtils.isEmpty(tabs.get(index).tab_name_image)) {
                    return titleView.getRight() - DensityUtils4.dp2px(context, 14);
                } else {
                    if (tabs.get(index).tab_icons != null && !TextUtils.isEmpty(tabs.get(index).tab_icons.tr)) {
                        return titleView.getRight() - DensityUtils4.dp2px(context, 30);
                    } else {
                        return titleView.getRight() - DensityUtils4.dp2px(context, 14);
                    }
                }
            }

            @Override
            public int getContentTop() {
                return titleView.getTop();
            }

            @Override
            public int getContentBottom() {
                return titleView.getBottom();
            }
        });

        titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

            // The text view is looked up again from titleView rather than read from titleTextView,
            // because that field may by now point at another tab's view. On image tabs the text
            // view is hidden, so these changes do not show.
            @Override
            public void onSelected(int index, int totalCount) {
                ((TextView) titleView.findViewById(R.id.tv_tab_title)).setTextColor(Color.parseColor(selectedColor));
                ((TextView) titleView.findViewById(R.id.tv_tab_title)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                ((TextView) titleView.findViewById(R.id.tv_tab_title)).setTextColor(Color.parseColor(normalColor));
                ((TextView) titleView.findViewById(R.id.tv_tab_title)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                // leavePercent is passed with the selected color as start and the normal color as
                // end, and onEnter swaps them. Both color strings are parsed on every scroll
                // callback.
                int color = ColorEvaluator.evaluate(leavePercent, Color.parseColor(selectedColor), Color.parseColor(normalColor));
                ((TextView) titleView.findViewById(R.id.tv_tab_title)).setTextColor(color);
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                int color = ColorEvaluator.evaluate(enterPercent, Color.parseColor(normalColor), Color.parseColor(selectedColor));
                ((TextView) titleView.findViewById(R.id.tv_tab_title)).setTextColor(color);
            }
        });
        // Both the text and the icon get the handler, since which of them is visible differs per
        // tab; the captured index identifies the tab.
        titleTextView.setOnClickListener(v -> {
            listener.onTabClick(index);
        });
        iconView.setOnClickListener(v -> {
            listener.onTabClick(index);
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        GMTabIndicator indicator = new GMTabIndicator(context);
        // Only the mode and a 12dp line width are set here; other indicator properties keep
        // GMTabIndicator's own defaults.
        indicator.setMode(2);
        indicator.setLineWidth(DensityUtils.dp2px(context, 12.0));
        if (!TextUtils.isEmpty(colorOverride)) {
            indicator.setColors(Color.parseColor(colorOverride));
        } else {
            indicator.setColors(Color.parseColor(indicatorColor));
        }
        return indicator;
    }

    /**
     * Both values must be parseable by Color.parseColor. They are parsed in getTitleView and in
     * the change callbacks, so a bad string fails only when one of those runs.
     */
    public void setTitleColors(String normalColor, String selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTabsWithGravity(List<HomeTab> tabs, String gravity) {
        this.tabs = tabs;
        this.gravity = gravity;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
