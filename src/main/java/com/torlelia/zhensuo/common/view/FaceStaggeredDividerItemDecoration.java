/*
 * Spaces items in a staggered-grid RecyclerView. interval is in dp and is converted to pixels on
 * every call. Every item except position 0 gets half the spacing on the left and right, plus a top
 * gap that depends on its position and on from. For example, interval 10 at density 2 gives space
 * 20: 10 on each side, a top of 40 for items 1 and 2 (10 when from matches the marker), and 20 for
 * later items.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class FaceStaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {
    private int interval;
    private Context context;
    private String from;//标记来源

    public FaceStaggeredDividerItemDecoration(Context context, int interval) {
        this.context = context;
        this.interval = interval;
    }

    public FaceStaggeredDividerItemDecoration(Context context, int interval, String from) {
        this.context = context;
        this.interval = interval;
        this.from = from;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int itemPosition = parent.getChildAdapterPosition(view);
        // The first adapter item gets no offsets at all.
        if (itemPosition == 0) {
            return;
        }

        StaggeredGridLayoutManager.LayoutParams layoutParams = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams());
        layoutParams.getSpanIndex();
        //分别设置左右距
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, interval, context.getResources().getDisplayMetrics());
        // The cast to int truncates, so an odd space such as 15 gives 7 on each side.
        outRect.left = space / 2;
        outRect.right = space / 2;
        if (itemPosition == 1 || itemPosition == 2) {
            if (TextUtils.equals(from, "home_7230")) {
                outRect.top = space / 2;
            } else {
                outRect.top = space * 2;
            }
        } else {
            outRect.top = space;
        }
    }


}
