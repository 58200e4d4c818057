/*
 * Sets gaps around RecyclerView items according to orientation, with wider or extra gaps at the
 * list ends. Items whose view type is in the filter list get no gaps. The layout manager is cast
 * directly, so the parent must use a LinearLayoutManager or a subclass of it.
 */
package com.torlelia.zhensuo.common.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int topBottom;
    private int leftRight;
    //过滤类型
    private List<Integer> viewTypes;
    /**
     * When false, the first item of a vertical list and every item of a horizontal list get no top
     * gap.
     */
    private boolean hasTop;

    public SpaceItemDecoration(int leftRight, int topBottom, boolean hasTop) {
        this.topBottom = topBottom;
        this.leftRight = leftRight;
        this.hasTop = hasTop;
    }

    // 第二个参数不使用
    public SpaceItemDecoration(int leftRight, int ignored, int topBottom) {
        this.topBottom = topBottom;
        this.leftRight = leftRight;
    }

    /**
     * 设置需要过滤的type
     */
    public SpaceItemDecoration setFilterType(List<Integer> viewTypes) {
        this.viewTypes = viewTypes;
        return SpaceItemDecoration.this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //过滤指定类型的item
        int position = parent.getChildAdapterPosition(view);
        int type = parent.getAdapter().getItemViewType(position);
        // A null or empty list filters nothing; returning early keeps the zero offsets set by
        // super.
        if (viewTypes != null && viewTypes.size() != 0) {
            if (viewTypes.contains(type)) {
                return;
            }
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
            // Only the last item gets a bottom gap, since each other item is separated by the top
            // gap of the next.
            if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                outRect.bottom = topBottom;
            }
            if (!hasTop) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = 0;
                } else {
                    outRect.top = topBottom;
                }
            } else {
                outRect.top = topBottom;
            }

            outRect.right = leftRight;
            outRect.left = leftRight;
        } else {
            if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                // List ends get one and a half gaps, truncated to int: a leftRight of 15 gives 22
                // at the first item's left and the last item's right.
                outRect.right = (int) (leftRight * 1.5);
            }
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = (int) (leftRight * 1.5);
            } else {
                outRect.left = leftRight;
            }

            if (hasTop) {
                outRect.top = topBottom;
            }
            outRect.bottom = topBottom;
        }
    }
}
