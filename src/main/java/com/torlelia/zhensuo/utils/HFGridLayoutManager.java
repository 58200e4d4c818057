/*
 * A GridLayoutManager that computes its own size from its children when it is not given an exact
 * size. onMeasure measures every item through measureChild, which writes the width and height
 * including margins into the shared childSize array. Along the orientation axis, onMeasure sums
 * one child per span group; across it, it takes item 0's size. An EXACTLY dimension from the
 * parent replaces the computed value.
 */
package com.torlelia.zhensuo.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HFGridLayoutManager extends GridLayoutManager {
    public HFGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public HFGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A reused output buffer, with [0] for width and [1] for height. It keeps the last measured
     * values between calls, so a skipped position leaves the previous item's size in place.
     */
    public int[] childSize = new int[2];

    public final void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec,
                                 int[] measuredDimension) {
        // Positions at or past the item count leave measuredDimension untouched.
        if (position < getItemCount()) {
            View walkView = null;
            try {
                // An IndexOutOfBoundsException from the recycler is swallowed, and the position is
                // skipped.
                walkView = recycler.getViewForPosition(position);
            } catch (IndexOutOfBoundsException e) {

            }
             if (walkView != null) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) walkView.getLayoutParams();
                // Combines the given spec, the manager's padding and the child's layout params
                // into the spec the child is measured with.
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(), layoutParams.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(), layoutParams.height);
                walkView.measure(childWidthSpec, childHeightSpec);

                measuredDimension[0] = walkView.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;

                measuredDimension[1] = walkView.getMeasuredHeight() + layoutParams.bottomMargin + layoutParams.topMargin;
                // The measured view is handed back to the recycler so measuring does not hold on
                // to it.
                recycler.recycleView(walkView);
            }
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;

        int itemCount = getItemCount();
        int spanCount = getSpanCount();
        for (int i = 0; i < itemCount; i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSize);

            if (getOrientation() == RecyclerView.HORIZONTAL) {
                // Only the first item of each group of spanCount adds to the total along the
                // orientation axis. For example, with 5 items, a span of 2 and vertical
                // orientation, items 0, 2 and 4 add their heights, giving three rows.
                if (i % spanCount == 0) {
                    width = width + childSize[0];
                }
                // The cross-axis size comes from item 0 alone.
                if (i == 0) {
                    height = childSize[1];
                }
            } else {
                if (i % spanCount == 0) {
                    height = height + childSize[1];
                }
                if (i == 0) {
                    width = childSize[0];
                }
            }
        }

        // 如果是match_parent 或者给具体的值 则沿用父控件传进来的宽高
        width = widthMode == View.MeasureSpec.EXACTLY ? widthSize : width;
        height = heightMode == View.MeasureSpec.EXACTLY ? heightSize : height;
        // Under AT_MOST or UNSPECIFIED, the summed size is used as is, even if it exceeds
        // widthSize or heightSize.
        setMeasuredDimension(width, height);
    }
}
