package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.shark.anchorscrollview.AnchorScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * The welfare detail page's scroll view: a FixNestedScrollView (scroll state and distance) whose
 * sections are anchors. anchorView scrolls a section to the top, less the offset; while the user
 * scrolls, the listener hears of the last section whose top has passed that line, once per change,
 * and of stops and the bottom.
 */
public class GMAnchorScrollView extends FixNestedScrollView {

    private final List<View> anchors = new ArrayList<>();
    private AnchorScrollView.OnNestedScrollViewChangedListener listener;
    private int scrollOffset;
    private View currentAnchor;
    private boolean anchoring;
    private final Runnable endAnchoring = new Runnable() {
        @Override
        public void run() {
            anchoring = false;
        }
    };
    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onScrollStop();
            }
        }
    };

    public GMAnchorScrollView(Context context) {
        super(context);
    }

    public GMAnchorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GMAnchorScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addAnchorView(View view) {
        if (view != null && !anchors.contains(view)) {
            anchors.add(view);
        }
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    public void setOnNestedScrollViewChangedListener(AnchorScrollView.OnNestedScrollViewChangedListener listener) {
        this.listener = listener;
    }

    /** Scrolls so the anchor's top sits at the offset, and tells the listener. */
    public void anchorView(View anchor) {
        if (anchor == null) {
            return;
        }
        anchoring = true;
        removeCallbacks(endAnchoring);
        postDelayed(endAnchoring, 100);
        smoothScrollTo(0, Math.max(0, topOf(anchor) - scrollOffset));
        currentAnchor = anchor;
        if (listener != null) {
            listener.onAnchor(anchor);
        }
    }

    private int topOf(View view) {
        int top = 0;
        View v = view;
        while (v != null && v != this) {
            top += v.getTop();
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return top;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) {
            return;
        }
        View passed = null;
        for (View anchor : anchors) {
            if (anchor.getVisibility() == View.VISIBLE && topOf(anchor) - scrollOffset <= t
                    && (passed == null || topOf(anchor) >= topOf(passed))) {
                passed = anchor;
            }
        }
        if (anchoring) {
            removeCallbacks(endAnchoring);
            postDelayed(endAnchoring, 100);
        } else if (passed != null && passed != currentAnchor) {
            currentAnchor = passed;
            listener.onAnchor(passed);
        }
        removeCallbacks(stopCheck);
        postDelayed(stopCheck, 100);
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child != null && t != oldt && t + getHeight() >= child.getHeight()) {
            listener.onScrollToBottom();
        }
    }
}
