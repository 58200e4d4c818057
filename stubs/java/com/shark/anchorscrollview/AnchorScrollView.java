// Stand-in for AnchorScrollView (com.shark.anchorscrollview), not served: a NestedScrollView that
// scrolls to an anchor view (less an offset) and tells a listener of anchors, stops and the bottom.
package com.shark.anchorscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

public class AnchorScrollView extends NestedScrollView {
    public interface OnNestedScrollViewChangedListener {
        void onAnchor(View anchorView);

        void onScrollStop();

        void onScrollToBottom();
    }

    private OnNestedScrollViewChangedListener listener;
    private int scrollOffset;
    private final java.util.List<View> anchors = new java.util.ArrayList<>();
    private View lastAnchor;
    private final Runnable stopCheck = () -> {
        if (listener != null) listener.onScrollStop();
    };

    public AnchorScrollView(Context context) {
        super(context);
    }

    public AnchorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnNestedScrollViewChangedListener(OnNestedScrollViewChangedListener listener) {
        this.listener = listener;
    }

    /** Leaves this much room above an anchor scrolled to (e.g. for a title bar). */
    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    /** A section that scrolling past tells the listener of (the last one whose top has passed the offset). */
    public void addAnchorView(View anchor) {
        if (anchor != null && !anchors.contains(anchor)) anchors.add(anchor);
    }

    private int topOf(View anchor) {
        int top = 0;
        View v = anchor;
        while (v != null && v != this) {
            top += v.getTop();
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return top;
    }

    /** Scrolls so the anchor's top sits at the offset, and tells the listener. */
    public void anchorView(View anchor) {
        if (anchor == null) return;
        int top = topOf(anchor);
        smoothScrollTo(0, Math.max(0, top - scrollOffset));
        if (listener != null) listener.onAnchor(anchor);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) return;
        removeCallbacks(stopCheck);
        postDelayed(stopCheck, 100);
        View current = null;
        for (View anchor : anchors) {
            if (anchor.getVisibility() == View.VISIBLE && topOf(anchor) <= t + scrollOffset) current = anchor;
        }
        if (current != null && current != lastAnchor) {
            lastAnchor = current;
            listener.onAnchor(current);
        }
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child != null && t + getHeight() >= child.getHeight() && t != oldt) {
            listener.onScrollToBottom();
        }
    }
}
