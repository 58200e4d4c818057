/*
 * Adds staggered-grid item spacing with the gap below items, plus an optional separate top spacing
 * for positions 0 and 1. The layout manager must be a StaggeredGridLayoutManager, because
 * getItemOffsets casts to its layout params.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class StaggeredDividerItemDecorationNew extends RecyclerView.ItemDecoration {

    private int interval;

    /**
     * Top spacing in dp for positions 0 and 1. The two-argument constructor leaves it at 0, which
     * turns the top spacing off.
     */
    private int topInterval;

    private Context context;


    public StaggeredDividerItemDecorationNew(Context context, int interval) {
        this.context = context;
        this.interval = interval;
    }

    public StaggeredDividerItemDecorationNew(Context context, int interval, int topInterval) {
        this.context = context;
        this.interval = interval;
        this.topInterval = topInterval;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        // 瀑布流布局
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        layoutParams.getSpanIndex();

        int roundInterval = (int) TypeValue(interval);
        int roundInterval1 = (int) TypeValue(topInterval);

        int halfInterval1 = (int) TypeValue(interval) / 2;
        outRect.left = halfInterval1;
        outRect.right = halfInterval1;

        // For example, at 8dp and density 3, half is 12px on the left and right. Position 0 gets
        // no bottom gap, and every other position gets 24px below it.
        if (position == 0) {
            outRect.bottom = 0;
        } else {
            outRect.bottom = roundInterval;
        }

        // outRect.top is set only here, so with topInterval 0, or a value that truncates to 0px,
        // no item gets a top offset.
        if (roundInterval1 != 0 && (position == 0 || position == 1)) {
            outRect.top = roundInterval1;
        }
    }

    private float TypeValue(int number) {
        float pxToDipScale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, number, context.getResources().getDisplayMetrics());
        return pxToDipScale;
    }
}
