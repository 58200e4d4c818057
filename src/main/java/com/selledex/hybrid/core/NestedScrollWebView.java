/*
 * Makes a scrolling web view cooperate with a nested-scrolling parent and reports where the page
 * sits. onTouchEvent turns each vertical drag into three steps: a pre-scroll offer to the parent,
 * a local scroll clamped at the top, and a hand-off of the remainder. The NestedScrollingChild
 * methods delegate to one NestedScrollingChildHelper created in init. onScrollChanged separately
 * classifies each scroll position as bottom, top or in between for the listener. lastY,
 * scrollOffsetY and the two arrays carry state across the events of one gesture.
 */
package com.selledex.hybrid.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

public class NestedScrollWebView extends TencentWebView implements NestedScrollingChild {
    /**
     * Finger Y from the previous event, corrected for how far the view moved in the window; the
     * next move's dy is measured from it.
     */
    public int lastY;
    public NestedScrollingChildHelper nestedScrollingHelper;
    /**
     * Reused output buffers for the helper's dispatch calls, where index 1 holds the vertical
     * value, so no arrays are allocated per move event.
     */
    public final int[] offsetInWindow = new int[2];
    public final int[] consumed = new int[2];
    /**
     * Total window shift reported by the parent during the current gesture; reset on each down.
     */
    public int scrollOffsetY;
    public static final String TAG = NestedScrollWebView.class.getSimpleName();
    public OnScrollChangeListener scrollChangeListener;

    public NestedScrollWebView(Context context) {
        super(context);
        init();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    public final void init() {
        nestedScrollingHelper = new NestedScrollingChildHelper(this);
        // Must follow the helper assignment, since setNestedScrollingEnabled delegates to
        // nestedScrollingHelper.
        setNestedScrollingEnabled(true);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // getContentHeight is in unscaled units, so multiplying by getScale gives pixels. Example:
        // content 1000 at scale 2.0 gives 2000; height 800 plus scrollY 1200 also gives 2000, a
        // difference under 1, so onPageEnd fires.
        float webContentHeight = getContentHeight() * getScale();

        float webViewBottom = getHeight() + getScrollY();

        // Bottom is tested before top, so a page whose content exactly fills the view reports
        // onPageEnd even at scrollY 0.
        if (Math.abs(webContentHeight - webViewBottom) < 1)
            // 已滚动到底部
            scrollChangeListener.onPageEnd(l, t, oldl, oldt);
        else if (getScrollY() == 0)
            scrollChangeListener.onPageTop(l, t, oldl, oldt);
        else
            scrollChangeListener.onScrollChanged(l, t, oldl, oldt);


    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        // A copy of the event, shifted by parent offsets during a move and passed on in place of
        // the original.
        MotionEvent event = MotionEvent.obtain(ev);
        final int action = MotionEventCompat.getActionMasked(ev);
        if (action == MotionEvent.ACTION_DOWN) {
            scrollOffsetY = 0;
        }
        int eventY = (int) ev.getY();
        // Applied after eventY is read, so drag distances use raw coordinates while the web view
        // sees the event shifted by the accumulated parent offset.
        ev.offsetLocation(0, scrollOffsetY);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = eventY;
                // start NestedScroll
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                result = super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up. Example: lastY 500 and eventY 480 give dy 20;
                // if the parent's pre-scroll consumes 15, 5 remains for the web view.
                int dy = lastY - eventY;
                // NestedPreScroll
                if (dispatchNestedPreScroll(0, dy, consumed, offsetInWindow)) {
                    dy -= consumed[1];
                    event.offsetLocation(0, offsetInWindow[1]);
                    scrollOffsetY += offsetInWindow[1];
                }
                lastY = eventY - offsetInWindow[1];
                int oldY = getScrollY();
                // Clamps the local scroll at the top only. Example: oldY 10 and dy -30 give max(0,
                // -20) - 10 = -10 scrolled, leaving unconsumedY -20 for the parent.
                int scrolledDeltaY = Math.max(0, oldY + dy) - oldY;
                int unconsumedY = dy - scrolledDeltaY;

                // Reports the consumed and leftover distance to the parent. If the view moved in
                // the window, lastY shifts again so that movement does not inflate the next dy.
                if (dispatchNestedScroll(0, scrolledDeltaY, 0, unconsumedY, offsetInWindow)) {
                    lastY -= offsetInWindow[1];
                    event.offsetLocation(0, offsetInWindow[1]);
                    scrollOffsetY += offsetInWindow[1];
                }
                result = super.onTouchEvent(event);
                event.recycle();


                break;
            // An extra pointer going down or up, a cancel, or the final lift ends the nested
            // scroll with the parent before the event reaches the web view.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                stopNestedScroll();
                result = super.onTouchEvent(ev);


                break;

        }
        return result;
    }


    /**
     * The fling methods, like the other NestedScrollingChild methods below, only forward to the
     * helper.
     */
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {

        return nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);


    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {

        return nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY);

    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);

    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);

    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollingHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollingHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollingHelper.setNestedScrollingEnabled(enabled);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollingHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollingHelper.stopNestedScroll();

    }

    public interface OnScrollChangeListener {
        // WebView 到达 底部
        void onPageEnd(int l, int t, int oldl, int oldt);

        // WebView 到达 顶部
        void onPageTop(int l, int t, int oldl, int oldt);

        // WebView 的其他位置
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

}
