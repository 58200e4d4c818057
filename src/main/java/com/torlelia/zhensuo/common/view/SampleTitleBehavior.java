/*
 * Fades a title view in as a RecyclerView sibling in the same CoordinatorLayout moves up toward
 * it. The first gap measured between them sets the baseline for the fade.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

public class SampleTitleBehavior extends CoordinatorLayout.Behavior<View> {

    private float deltaY = 0.0f;


    public SampleTitleBehavior() {
    }

    public SampleTitleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    // 返回值为true, 代表对RecyclerView 开始关注,
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return (dependency instanceof RecyclerView);
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // Children taller than 500 px are left unchanged.
        if (child.getHeight() > 500) return true;

        // The first non-zero gap is stored as the baseline. The current gap is clamped at 0, and
        // alpha = 1 − current/baseline; with a baseline of 200 and a current gap of 50, alpha is
        // 0.75.
        if (deltaY == 0) {
            deltaY = dependency.getY() - child.getHeight();
        }
        float curY = dependency.getY() - child.getHeight();
        if (curY < 0) {
            curY = 0;
        }
        float alpha = 1 - curY / deltaY;
        child.setAlpha(alpha);
        return true;
    }
}
