package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.DensityUtils;

/**
 * Spacing of the keyword tips grid above the suggestions: a gap between the columns and between
 * the rows, none at the outer edges.
 */
public class SearchKeywordTipsGridItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SearchKeywordTipsGridItemDecoration(Context context) {
        spacing = DensityUtils.dp2px(context, 10);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int column = position % spanCount;
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
