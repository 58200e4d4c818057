package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The scroll view of a page whose last part is a list as tall as the page (the older home page): it
 * tells its listener each scroll, and once scrolled to its end it leaves the touches to the list
 * inside until that list is back at its top.
 */
public class MatchListScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScrollChanged(MatchListScrollView scrollView, int l, int t, int oldl, int oldt);
    }

    private OnScrollListener scrollListener;
    private boolean listViewScrollTop = true;
    private boolean listViewScrollBottom;

    public MatchListScrollView(Context context) {
        super(context);
    }

    public MatchListScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setListViewScrollTop(boolean top) {
        listViewScrollTop = top;
    }

    public void setListViewScrollBottom(boolean bottom) {
        listViewScrollBottom = bottom;
    }

    public boolean isListViewScrollBottom() {
        return listViewScrollBottom;
    }

    /** True when this view can scroll no further down. */
    public boolean isAtEnd() {
        return getChildCount() == 0 || getChildAt(0).getBottom() <= getHeight() + getScrollY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isAtEnd() && !listViewScrollTop) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
