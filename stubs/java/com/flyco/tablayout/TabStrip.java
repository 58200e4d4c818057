// Stand-in for FlycoTabLayout (com.flyco.tablayout), which no registry serves: a row of text tabs with an
// indicator under the selected one, following a ViewPager or a list of tab entities.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.flyco.roundview.RoundTextView;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/** The part both tab layouts share: the tabs, the selection, the indicator and the colours. */
abstract class TabStrip extends HorizontalScrollView {
    final LinearLayout tabsContainer;
    final List<String> titles = new ArrayList<>();
    private final List<RoundTextView> titleViews = new ArrayList<>();
    private final List<RoundTextView> msgViews = new ArrayList<>();
    private float tabWidth;
    int currentTab;
    OnTabSelectListener listener;
    int textSelectColor = Color.parseColor("#ffffff");
    int textUnselectColor = Color.parseColor("#AAffffff");
    int indicatorColor = Color.parseColor("#ffffff");
    float indicatorHeight;
    float textSize;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = 2 * getResources().getDisplayMetrics().density;
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                int res = attrs.getAttributeResourceValue(i, 0);
                switch (attrs.getAttributeName(i)) {
                    case "tl_textSelectColor": textSelectColor = color(res, attrs.getAttributeValue(i), textSelectColor); break;
                    case "tl_textUnselectColor": textUnselectColor = color(res, attrs.getAttributeValue(i), textUnselectColor); break;
                    case "tl_indicator_color": indicatorColor = color(res, attrs.getAttributeValue(i), indicatorColor); break;
                    default: break;
                }
            }
        }
    }

    private int color(int res, String value, int fallback) {
        if (res != 0) return getResources().getColor(res, getContext().getTheme());
        try {
            return Color.parseColor(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Makes one tab a title, in the order given: the title, and a badge at its top right (hidden). */
    void buildTabs() {
        tabsContainer.removeAllViews();
        titleViews.clear();
        msgViews.clear();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());
            RoundTextView title = new RoundTextView(getContext());
            title.setText(titles.get(i));
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            int padding = (int) (10 * density);
            title.setPadding(padding, 0, padding, 0);
            tab.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            RoundTextView msg = new RoundTextView(getContext());
            msg.setGravity(Gravity.CENTER);
            msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            msg.setTextColor(Color.WHITE);
            msg.getDelegate().setBackgroundColor(Color.parseColor("#FD481F"));
            msg.setVisibility(View.GONE);
            tab.addView(msg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            tab.setOnClickListener(v -> onTabClick(position));
            int width = tabWidth > 0 ? (int) (tabWidth * density) : LinearLayout.LayoutParams.WRAP_CONTENT;
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
            titleViews.add(title);
            msgViews.add(msg);
        }
        updateTabSelection(currentTab);
    }

    /** The title of a tab. */
    public RoundTextView getTitleView(int tab) {
        return titleViews.get(tab);
    }

    /** Gives every tab this width (dp); 0 or less lets each take its title's width. */
    public void setTabWidth(float tabWidthDp) {
        this.tabWidth = tabWidthDp;
        buildTabs();
    }

    void onTabClick(int position) {
        if (currentTab != position) {
            selectTab(position);
            if (listener != null) listener.onTabSelect(position);
        } else if (listener != null) {
            listener.onTabReselect(position);
        }
    }

    /** Moves the selection to this tab (and the pager, in a pager layout). */
    abstract void selectTab(int position);

    void updateTabSelection(int position) {
        currentTab = position;
        for (int i = 0; i < titleViews.size(); i++) {
            titleViews.get(i).setTextColor(i == position ? textSelectColor : textUnselectColor);
        }
        invalidate();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getTabCount() {
        return titleViews.size();
    }

    /** The titles' text size, in px. */
    public float getTextsize() {
        return textSize;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    /** A tab's badge. */
    public RoundTextView getMsgView(int position) {
        return msgViews.get(position);
    }

    /** Shows a tab's badge as a dot, without a number. */
    public void showDot(int position) {
        msgViews.get(position).setText("");
        msgViews.get(position).setVisibility(View.VISIBLE);
    }

    /** Hides a tab's badge. */
    public void hideMsg(int position) {
        msgViews.get(position).setVisibility(View.GONE);
    }

    /** Moves a tab's badge by these margins (dp) from its top right. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        float density = getResources().getDisplayMetrics().density;
        RoundTextView msg = msgViews.get(position);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) msg.getLayoutParams();
        lp.rightMargin = (int) (-leftPadding * density);
        lp.topMargin = (int) (bottomPadding * density);
        msg.setLayoutParams(lp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) return;
        indicatorPaint.setColor(indicatorColor);
        canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
    }
}
