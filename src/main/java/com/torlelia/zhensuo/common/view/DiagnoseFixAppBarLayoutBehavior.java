/*
 * Adjusts the app bar's scrolling in two places. On each touch down it reaches the OverScroller
 * held by a base behavior through reflection and aborts any fling still running, before normal
 * interception. After each nested pre-scroll and nested scroll it stops the target's non-touch
 * nested scroll once the bar is fully expanded or fully collapsed and the scroll keeps pushing
 * past that edge.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public class DiagnoseFixAppBarLayoutBehavior extends AppBarLayout.Behavior {
    private static final String TAG = "AppBarLayoutBehavior";

    public DiagnoseFixAppBarLayoutBehavior() {
        super();
    }

    /**
     * Reads a field declared three classes above the runtime class of object; any lookup or access
     * failure prints the stack trace and yields null.
     */
    private Object getSuperSuperField(Object object, String fieldName) {
        Object result = null;
        try {
            // The depth is counted from the runtime class, so the lookup lands three levels above
            // whatever class this behavior actually is.
            Field parentField = object.getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField(fieldName);
            parentField.setAccessible(true);
            result = parentField.get(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public DiagnoseFixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // On ACTION_DOWN the header behavior's "scroller" field is read; its name does not
            // depend on the SDK level.
            Object flingRunnableOrScroller = getSuperSuperField(this, "scroller");
            // Aborting jumps the scroller to its final position, so a fling still settling cannot
            // keep moving the bar under the new touch.
            if (null != flingRunnableOrScroller && flingRunnableOrScroller instanceof OverScroller) {
                ((OverScroller) flingRunnableOrScroller).abortAnimation();
            }
        }
        // The abort runs before super, so super handles this ACTION_DOWN with the scroller already
        // stopped.
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // Runs after super has consumed its share, so the offset checked is the one this scroll
        // step produced.
        stopNestedScrollIfNeeded(dy, child, target, type);
    }

    /**
     * Only non-touch (fling) scrolls are stopped. Offset 0 means fully expanded and
     * -totalScrollRange means fully collapsed. Example: range 300, offset -300, dy 12 stops the
     * fling; dy -12 at that offset does not.
     */
    private void stopNestedScrollIfNeeded(int dy, AppBarLayout child, View target, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            int curOffset = getTopAndBottomOffset();
            if (dy < 0 && curOffset == 0) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            } else if (dy > 0 && curOffset == -child.getTotalScrollRange()) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // Passes dyUnconsumed, so only the part the target could not scroll itself counts; a
        // leftover of 0 never stops the scroll.
        stopNestedScrollIfNeeded(dyUnconsumed, child, target, type);
    }
}
