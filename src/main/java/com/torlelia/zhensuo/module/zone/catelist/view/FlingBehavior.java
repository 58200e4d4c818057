/*
 * AppBarLayout behavior that always lets the user drag the bar itself and rewrites the consumed
 * flag of nested flings that come from scrolling lists. For a ScrollingView target the flag
 * becomes true when velocityY is positive or the list is not at its top; any other target keeps
 * the flag it came with.
 */
package com.torlelia.zhensuo.module.zone.catelist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ScrollingView;

import com.google.android.material.appbar.AppBarLayout;

public class FlingBehavior extends AppBarLayout.Behavior {
    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDragCallback(new DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return true;
            }
        });
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        if (target instanceof ScrollingView) {
            ScrollingView scrollingView = (ScrollingView) target;
            // Example: velocityY -800 at offset 0 passes false, while the same fling at offset 120
            // passes true.
            boolean scroll = velocityY > 0 || scrollingView.computeVerticalScrollOffset() > 0;
            return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, scroll);
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }
}
