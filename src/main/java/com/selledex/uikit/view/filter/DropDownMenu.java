/*
 * Builds a filter bar: a row of tabs, a thin underline, and a content area. The content area
 * either sits below the row or, in menu style 2, is shown in a popup window under it. setMenu must
 * be called before any tab is used. It creates one tab per text and stacks the matching popup
 * views, a dimming mask and a loading view inside the content area. Tapping a tab opens its popup
 * view and highlights the tab; tapping it again or tapping the mask closes it. The open state
 * lives in selectedTabIndex and is reported to an optional listener. Tabs alternate with dividers,
 * so tab k sits at child 2k of the tab row and its view at child k of the popup container.
 */
package com.selledex.uikit.view.filter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selledex.uikit.R;
import com.selledex.uikit.view.LoadingStatusView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DropDownMenu extends LinearLayout {

    /**
     * Holds the child index in tabLayout of the open tab, not the tab's ordinal: with dividers
     * between tabs, the second tab is child 2. -1 means no menu is open. The status listener
     * receives this same index.
     */
    public int selectedTabIndex = -1;

    public int dividerColor = getResources().getColor(R.color.f_disabled);

    public int textSelectedColor = getResources().getColor(R.color.main);

    public int textUnselectedColor = getResources().getColor(R.color.f_assist_dark);

    /**
     * Default mask color; an XML attribute can replace it in the constructor.
     */
    public int maskColor = Color.parseColor("#99000000");

    /**
     * Kept in sp: the constructor converts the XML dimension back to sp, and setTextSize applies
     * it in sp.
     */
    public int menuTextSize = 12;

    /**
     * A value of 2 shows the content area in a PopupWindow; any other value adds it inline below
     * the tab row.
     */
    public int menuStyle = 1;

    public int selectedIconRes;

    public int unselectedIconRes;

    /**
     * TabMenu
     */
    public LinearLayout tabLayout;

    /**
     * PopupMenu
     */
    public FrameLayout popupContainer;

    public View maskView;

    /**
     * TabContainer
     */
    public FrameLayout contentLayout;

    /**
     * PopupWindow
     */
    public PopupWindow popupWindow;

    /**
     * LoadingStautsView
     */
    public LoadingStatusView loadingView;

    /**
     * Maps each popup view to the tab text created for it in setMenu; it stays null until setMenu
     * runs.
     */
    public Map<View, TextView> tabTextMap;

    public DropDownMenu(Context context) {
        // Delegates so the tab row, underline and content are set up as for an inflated layout.
        this(context, null);
    }

    /**
     * 用于实现外部的自定义filter menu与tab text 关联
     */
    public void setTabText(String text, View view) {
        // A view that was not passed to setMenu has no entry, and the call does nothing.
        TextView textView = tabTextMap.get(view);
        if (null == textView) {
            return;
        }
        textView.setText(text);
    }

    /**
     * 用于实现标准的filter item(包括tab text) 切换
     */
    public void setTabText(String text) {
        // Writes into the open tab's text; with no tab open it does nothing.
        if (selectedTabIndex != -1) {
            ((TextView) tabLayout.getChildAt(selectedTabIndex)).setText(text);
        }
    }


    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);

        int underlineColor = getResources().getColor(R.color.split),
                menuBackgroundColor = getResources().getColor(R.color.white);

        // Every attribute falls back to the value already in the field or local, so a missing
        // attribute keeps the resource default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DropDownMenu);
        underlineColor = typedArray.getColor(R.styleable.DropDownMenu_ddunderlineColor, underlineColor);
        dividerColor = typedArray.getColor(R.styleable.DropDownMenu_dddividerColor, dividerColor);
        textSelectedColor = typedArray.getColor(R.styleable.DropDownMenu_ddtextSelectedColor, textSelectedColor);
        textUnselectedColor = typedArray.getColor(R.styleable.DropDownMenu_ddtextUnselectedColor, textUnselectedColor);
        menuBackgroundColor = typedArray.getColor(R.styleable.DropDownMenu_ddmenuBackgroundColor, menuBackgroundColor);
        maskColor = typedArray.getColor(R.styleable.DropDownMenu_ddmaskColor, maskColor);
        // getDimension returns pixels, so the default is scaled up to pixels and the result
        // divided back. With scaledDensity 3, the default 12 becomes 36px and returns to 12, and
        // an attribute of 14sp gives 42px and then 14.
        menuTextSize = Math.round(typedArray.getDimension(R.styleable.DropDownMenu_ddmenuTextSize, menuTextSize * getResources().getDisplayMetrics().scaledDensity) / getResources().getDisplayMetrics().scaledDensity);
        selectedIconRes = typedArray.getResourceId(R.styleable.DropDownMenu_ddmenuSelectedIcon, R.drawable.gm_filter_arrow_up_green);
        unselectedIconRes = typedArray.getResourceId(R.styleable.DropDownMenu_ddmenuUnselectedIcon, R.drawable.gm_filter_arrow_down_gray);
        menuStyle = typedArray.getInt(R.styleable.DropDownMenu_menu_style, 1);
        typedArray.recycle();

        //init tabMenuView and add it to tabMenuLayout
        tabLayout = new LinearLayout(context);
        LayoutParams lp40;
        lp40 = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(34));
        tabLayout.setOrientation(HORIZONTAL);
        tabLayout.setGravity(Gravity.CENTER_VERTICAL);
        tabLayout.setBackgroundColor(menuBackgroundColor);
        tabLayout.setLayoutParams(lp40);
        // Fixed child order: tab row at 0, underline at 1, and the inline content at 2 when
        // attachPopupView adds it.
        addView(tabLayout, 0);

        //init underlineView and add it to tabMenuLayout
        View underlineView = new View(getContext());
        underlineView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        underlineView.setBackgroundColor(underlineColor);
        addView(underlineView, 1);

        //init contentView and add it to tabMenuLayout
        contentLayout = new FrameLayout(context);
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Must run after menuStyle has been read from the attributes above, because menuStyle
        // decides where the content area goes.
        attachPopupView();
    }

    public final PopupWindow createPopupWindow(View view) {
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        return popupWindow;
    }

    public final void attachPopupView() {
        // menu style 2 shows the content in a popup window
        if (2 == menuStyle) {
            popupWindow = createPopupWindow(contentLayout);
        } else {
            addView(contentLayout, 2);
        }
    }

    /**
     * @param tabTexts  tabText
     * @param popupViews popupView
     */
    public void setMenu(@NonNull List<String> tabTexts, @NonNull List<View> popupViews) {
        // The sizes must match because tab k and popup view k are paired by index; a mismatch
        // throws IllegalArgumentException before anything is built.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("params not match, tabTexts.size() should be equal popupViews.size()");
        }
        this.tabTextMap = new HashMap<>();
        for (int i = 0; i < tabTexts.size(); i++) {
            TextView tab = createTabView(tabTexts, i);
            tabTextMap.put(popupViews.get(i), tab);
        }

        /**
         * init maskView
         */
        maskView = new View(getContext());
        maskView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskView.setBackgroundColor(maskColor);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                closeMenu();
            }
        });
        // Index 0 puts the mask beneath popupContainer, which is added at index 1, so the popup
        // views draw over the dimmed area; tapping the mask closes the menu.
        contentLayout.addView(maskView, 0);
        maskView.setVisibility(GONE);


        //init popupMenuViews
        popupContainer = new FrameLayout(getContext());
        popupContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        popupContainer.setVisibility(GONE);
        popupContainer.setPadding(0, 0, 0, dpToPx(117));
        contentLayout.addView(popupContainer, 1);

        for (int i = 0; i < popupViews.size(); i++) {
            popupViews.get(i).setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Added at index i, so popupContainer child i is the view for tab i, which toggleTab
            // finds as child (tab child index)/2.
            popupContainer.addView(popupViews.get(i), i);
        }

        //add loadingView, access by getLoadingStatusView()
        loadingView = new LoadingStatusView(getContext());
        loadingView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starts in its success state. It is added after the popup views, so its child index
        // equals the number of tabs and it lies on top of them.
        loadingView.loadSuccess();
        popupContainer.addView(loadingView);
    }

    /**
     * init tabMenuView
     *
     * @param tabTexts tabText
     */
    public final TextView createTabView(@NonNull final List<String> tabTexts, int i) {
        final TextView tab = new DrawableCenterText(getContext());
        tab.setSingleLine();
        tab.setEllipsize(TextUtils.TruncateAt.END);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(menuTextSize);
        // Zero width with weight 1 gives every tab an equal share of the row.
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);

        tab.setLayoutParams(lp);
        tab.setTextColor(textUnselectedColor);
        tab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(unselectedIconRes), null);
        tab.setCompoundDrawablePadding(dpToPx(4));
        tab.setText(tabTexts.get(i));
        tab.setPadding(dpToPx(5), dpToPx(12), dpToPx(10), dpToPx(12));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleTabClick(tab);
            }
        });
        tabLayout.addView(tab);
        //add vertical divider
        if (i < tabTexts.size() - 1) {
            View view = new View(getContext());
            view.setLayoutParams(new LayoutParams(1, dpToPx(20)));
            view.setBackgroundColor(getResources().getColor(R.color.f_disabled));
            tabLayout.addView(view);
        }
        return tab;
    }

    /**
     * Rounds half up: at density 2.0, 34dp gives 68 and 4dp gives 8.
     */
    public int dpToPx(float dpValue) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics()) + 0.5);
    }

    public final void handleTabClick(TextView clickTab) {
        toggleTab(clickTab);
        // Opens the popup window only when the toggle left a tab open; a tap that closed the menu
        // set the index to -1, so nothing is shown.
        if (2 == menuStyle && selectedTabIndex != -1) {
            showPopupWindow(tabLayout);
        }
    }

    public final void toggleTab(View tabClick) {
        // Steps by 2 so only tab children are visited, and i/2 maps each one to its popup view.
        for (int i = 0; i < tabLayout.getChildCount(); i = i + 2) {
            if (tabClick == tabLayout.getChildAt(i)) {
                if (selectedTabIndex == i) {
                    closeMenu();
                } else {
                    // Opening from the closed state shows the container and mask with their
                    // in-animations. Switching tabs only reveals the new popup view, because the
                    // non-matching iterations hide the rest.
                    if (selectedTabIndex == -1) {
                        popupContainer.setVisibility(VISIBLE);
                        popupContainer.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.gm_filter_menu_in));
                        maskView.setVisibility(VISIBLE);
                        maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.gm_filter_mask_in));
                        popupContainer.getChildAt(i / 2).setVisibility(VISIBLE);
                    } else {
                        popupContainer.getChildAt(i / 2).setVisibility(VISIBLE);
                    }

                    // Example with tabs at children 0, 2 and 4 and nothing open: tapping child 2
                    // resets and hides the views for children 0 and 4, shows the container, mask
                    // and popup view 1, and sets this to 2.
                    selectedTabIndex = i;
                    ((TextView) tabLayout.getChildAt(i)).setTextColor(textSelectedColor);
                    ((TextView) tabLayout.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(selectedIconRes), null);
                }
            } else {
                ((TextView) tabLayout.getChildAt(i)).setTextColor(textUnselectedColor);
                ((TextView) tabLayout.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(unselectedIconRes), null);
                popupContainer.getChildAt(i / 2).setVisibility(GONE);
            }
        }
        // Reports the child index, or -1 when the loop closed the menu.
        if (null != menuStatusChangeListener) {
            menuStatusChangeListener.onMenuStatus(selectedTabIndex);
        }
    }

    public final void showPopupWindow(View anchor) {
        // Only menu style 2 creates a popup window, so in inline mode this does nothing.
        if (null == popupWindow) {
            return;
        }
        popupWindow.showAsDropDown(anchor);
    }

    public void closeMenu() {
        // When no tab is open the views are left alone, but the listener below is still told -1.
        if (selectedTabIndex != -1) {
            ((TextView) tabLayout.getChildAt(selectedTabIndex)).setTextColor(textUnselectedColor);
            ((TextView) tabLayout.getChildAt(selectedTabIndex)).setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(unselectedIconRes), null);
            popupContainer.setVisibility(GONE);
            popupContainer.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.gm_filter_menu_out));
            maskView.setVisibility(GONE);
            maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.gm_filter_mask_out));
            if (null != popupWindow) {
                // In style 2 the content lives in the popup window, so the window is dismissed as
                // well as hidden.
                popupWindow.dismiss();
            }
            selectedTabIndex = -1;
        }
        if (null != menuStatusChangeListener) {
            menuStatusChangeListener.onMenuStatus(selectedTabIndex);
        }
    }

    public void setTabClickable(boolean clickable) {
        // Skips the dividers at odd indices.
        for (int i = 0; i < tabLayout.getChildCount(); i = i + 2) {
            tabLayout.getChildAt(i).setClickable(clickable);
        }
    }

    public LoadingStatusView getLoadingStatusView() {
        return loadingView;
    }


    public OnMenuStatusChangeListener menuStatusChangeListener;

    public void setOnMenuStatusChangeListener(OnMenuStatusChangeListener listener) {
        this.menuStatusChangeListener = listener;
    }

    public interface OnMenuStatusChangeListener {
        void onMenuStatus(int selectedIndex);
    }

}
