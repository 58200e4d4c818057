/*
 * A ListView that measures tall enough to lay out every row, instead of scrolling within a bounded
 * height.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class HeightFixedListView extends ListView {

    public HeightFixedListView(Context context) {
        super(context);
    }

    public HeightFixedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeightFixedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces the parent's height limit with AT_MOST Integer.MAX_VALUE >> 2. The shift keeps the
     * size within the bits MeasureSpec leaves free, because its top two bits hold the mode.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

}
