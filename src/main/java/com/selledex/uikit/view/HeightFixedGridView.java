package com.selledex.uikit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView as tall as all its rows, for grids inside a scrolling page.
 */
public class HeightFixedGridView extends GridView {
    public HeightFixedGridView(Context context) {
        super(context);
    }

    public HeightFixedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeightFixedGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
