/*
 * Gives the item at adapter position 0 a 15dp left offset so the list starts indented; every other
 * item gets no offset, because the superclass call zeroes the rect first.
 */
package com.torlelia.zhensuo.common.view;

import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.DensityUtils;

public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {



    @Override
    public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
        // The superclass call sets outRect to all zeros, which is the result every position other
        // than 0 keeps.
        super.getItemOffsets(outRect, itemPosition, parent);

        // 添加第一个条目距左边15.0的间隔
        if (itemPosition == 0) {
            outRect.set(DensityUtils.dp(15.0f), 0, 0, 0);
        }
    }
}
