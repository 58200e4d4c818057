package com.selledex.common.view.smarttab;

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

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs for a ViewPager, one a page with the page's title, with a line under the
 * selected one. Tapping a tab shows its page and tells the OnTabClickListener; the row scrolls to
 * keep the selected tab in view.
 */
public class SmartTabLayout extends HorizontalScrollView {

    public interface OnTabClickListener {
        void onTabClicked(int position);
    }

    private final TabStrip tabStrip;
    private ViewPager viewPager;
    private OnTabClickListener onTabClickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int textColor = Color.parseColor("#666666");
    private int selectedTextColor = Color.parseColor("#333333");

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.indicatorPaint.setColor(colors.length > 0 ? colors[0] : Color.TRANSPARENT);
        tabStrip.invalidate();
    }

    public void setDefaultTabTextColor(int color) {
        textColor = color;
        select(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    /** A red dot at the tab's top right corner (something new behind that tab). */
    public void showRedPoint(int position) {
        tabStrip.redPoints.add(position);
        tabStrip.invalidate();
    }

    public void hideRedPoint(int position) {
        tabStrip.redPoints.remove(position);
        tabStrip.invalidate();
    }

    public View getTabAt(int position) {
        return tabStrip.getChildAt(position);
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null && pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        tabStrip.removeAllViews();
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabStrip.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int padding = dp(16);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(v -> {
                if (onTabClickListener != null) {
                    onTabClickListener.onTabClicked(position);
                }
                SmartTabLayout.this.viewPager.setCurrentItem(position);
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            child.setSelected(i == position);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? selectedTextColor : textColor);
            }
        }
        tabStrip.onPageScrolled(position, 0f);
        View selected = tabStrip.getChildAt(position);
        if (selected != null) {
            smoothScrollTo(Math.max(0, selected.getLeft() + selected.getWidth() / 2 - getWidth() / 2), 0);
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The tabs in a row, with the selected line drawn under them as the pager moves. */
    private class TabStrip extends LinearLayout {
        final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Paint redPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final java.util.Set<Integer> redPoints = new java.util.HashSet<>();
        private int position;
        private float offset;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
            indicatorPaint.setColor(Color.parseColor("#4ABAB4"));
            redPointPaint.setColor(Color.parseColor("#FF5A5A"));
        }

        void onPageScrolled(int position, float offset) {
            this.position = position;
            this.offset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float radius = dp(3);
            for (int index : redPoints) {
                View tab = getChildAt(index);
                if (tab != null) {
                    canvas.drawCircle(tab.getRight() - dp(10), dp(10), radius, redPointPaint);
                }
            }
            View current = getChildAt(position);
            if (current == null) {
                return;
            }
            float left = current.getLeft();
            float right = current.getRight();
            View next = getChildAt(position + 1);
            if (next != null && offset > 0f) {
                left += (next.getLeft() - left) * offset;
                right += (next.getRight() - right) * offset;
            }
            float height = dp(2);
            canvas.drawRect(left, getHeight() - height, right, getHeight(), indicatorPaint);
        }
    }
}
