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
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/** The part both tab layouts share: the tabs, the selection, the indicator and the colours. */
abstract class TabStrip extends HorizontalScrollView {
    final LinearLayout tabsContainer;
    final List<String> titles = new ArrayList<>();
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

    /** Makes one text tab a title, in the order given. */
    void buildTabs() {
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            int padding = (int) (10 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(v -> onTabClick(position));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        updateTabSelection(currentTab);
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
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? textSelectColor : textUnselectColor);
        }
        invalidate();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    /** The unread-message badge's margin: the badge is not drawn here, so there is nothing to move. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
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
