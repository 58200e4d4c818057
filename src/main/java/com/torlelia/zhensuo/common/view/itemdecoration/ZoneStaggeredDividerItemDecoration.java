package com.torlelia.zhensuo.common.view.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Gaps of a two-column staggered feed, in pixels: half the interval on each side of a card and a
 * whole one below it. Items that span the full width (headers, footers) get none.
 */
public class ZoneStaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int interval;

    public ZoneStaggeredDividerItemDecoration(int interval) {
        this.interval = interval;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams
                && ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).isFullSpan()) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int half = interval / 2;
        outRect.left = half;
        outRect.right = half;
        outRect.bottom = interval;
    }
}
