/*
 * An AppBarLayout behavior that always allows dragging the bar and shares an OverScroller with its
 * superclass chain so a running fling can be stopped. The constructor creates the scroller and
 * injects it by reflection into a declared field two class levels above the runtime class, or one
 * level higher if that lookup fails. The field is named scroller or mScroller depending on the SDK
 * check. onInterceptTouchEvent aborts that scroller on touch-down, and onNestedPreScroll stops
 * non-touch nested scrolling at offset 0.
 */
package com.torlelia.zhensuo.utils;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

    public OverScroller scroller;

    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                // Dragging is allowed in every case, regardless of the bar's or its content's
                // state.
                return true;
            }
        });
        initScroller(context);
    }

    public final void initScroller(Context context) {
        // Only the first call creates and injects the scroller.
        if (null != scroller) return;
        scroller = new OverScroller(context);
        // Any reflection failure is swallowed. The scroller then remains an instance that no
        // superclass field refers to.
        try {
            Field field = findScrollerField();
            if (null != field) {
                field.setAccessible(true);
                field.set(this, scroller);
            }
        } catch (Exception e) {
        }
    }

    public final Field findScrollerField() throws NoSuchFieldException {
        Field field = null;
        // The lookup starts two levels above the runtime class.
        Class fieldClass = getClass().getSuperclass();
        if (fieldClass != null) {
            fieldClass = fieldClass.getSuperclass();
        }
        try {
            if (null != fieldClass) {
                field = fieldClass.getDeclaredField(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? "scroller" : "mScroller");
            }
            return field;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            // On a miss, it looks one level higher for a field named scroller, whatever the API
            // level. A miss there throws NoSuchFieldException into the catch in initScroller.
            fieldClass = getClass().getSuperclass().getSuperclass().getSuperclass();
            if (null != fieldClass) {
                field = fieldClass.getDeclaredField("scroller");
            }
        }
        return field;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull MotionEvent ev) {
        // A new touch stops any fling still driven by the shared scroller.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (scroller != null) {
                scroller.abortAnimation();
            }
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {

        if (type == ViewCompat.TYPE_NON_TOUCH) {
            if (getTopAndBottomOffset() == 0) {// 非触摸滑动且偏移为0时停止嵌套滑动
                // An offset of 0 is the fully expanded bar, so a fling nested scroll ends at that
                // point.
                ViewCompat.stopNestedScroll(target, type);
            }
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

}
