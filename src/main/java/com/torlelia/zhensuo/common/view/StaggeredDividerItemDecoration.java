/*
 * Adds spacing around the items of a StaggeredGridLayoutManager list, sized in dp and converted to
 * pixels with the screen density. With any other layout manager, the cast in getItemOffsets
 * throws.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {

    private int interval;

    private Context context;

    /**
     * For "home" or "home_7230", positions 0 and 1 get half the interval on top instead of double
     * it.
     */
    private String from;//页面来源


    public StaggeredDividerItemDecoration(Context context, int interval) {
        this.context = context;
        this.interval = interval;
    }

    public StaggeredDividerItemDecoration(Context context, int interval, String from) {
        this.context = context;
        this.interval = interval;
        this.from = from;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        // 瀑布流布局
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        layoutParams.getSpanIndex();

        // For example, at 10dp and density 2, round is 20px and half is 10px. Each item gets 10px
        // left and right, so neighbours are 20px apart. Positions 0 and 1 get 40px on top, or 10px
        // for the home sources, and all others get 20px. The int cast happens before the division,
        // so 22.5px becomes 22, then 11.
        int roundInterval = (int) TypeValue(interval);
        int halfInterval1 = (int) TypeValue(interval) / 2;
        outRect.left = halfInterval1;
        outRect.right = halfInterval1;

        if (position == 0 || position == 1) {
            if (TextUtils.equals(from, "home_7230") || TextUtils.equals(from, "home")) {
                outRect.top = halfInterval1;
            } else {
                outRect.top = roundInterval * 2;
            }
        } else {
            outRect.top = roundInterval;
        }
    }

    private float TypeValue(int number) {
        float pxToDipScale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, number, context.getResources().getDisplayMetrics());
        return pxToDipScale;
    }
}
