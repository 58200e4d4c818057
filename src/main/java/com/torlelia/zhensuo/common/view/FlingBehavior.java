/*
 * Adjusts how an AppBarLayout reacts to flings. The velocity sign is flipped to match the
 * direction of the most recent nested pre-scroll. For a RecyclerView target flinging with negative
 * velocity, the fling is marked consumed while the first shown item is past adapter position 3.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 按最近一次滚动方向修正fling速度方向的AppBarLayout.Behavior
 */
public class FlingBehavior extends AppBarLayout.Behavior {
    private static final int TOP_CHILD_FLING_THRESHOLD = 3;
    /**
     * Set on each nested pre-scroll; true when the last dy was positive.
     */
    private boolean isPositive;
    
    public FlingBehavior() {
    }

    public FlingBehavior(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                 View target, float velocityX, float velocityY, boolean consumed) {
        if((velocityY > 0 && !isPositive) || (velocityY < 0 && isPositive)){
            // For example, velocityY -2000 after a pre-scroll with dy 12 becomes 2000. A zero
            // velocity is never flipped.
            velocityY = - velocityY;
        }
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            // A first shown item at adapter position 5 gives consumed true; position 3 or below
            // gives false.
            consumed = childAdapterPosition > TOP_CHILD_FLING_THRESHOLD;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);

    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        isPositive = dy > 0;

    }
}
