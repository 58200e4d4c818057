package com.torlelia.zhensuo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A grid that a list holds as its header: as high as all its rows, since the list scrolls it. */
public class CustomGridViewForHeader extends GridView {

    public CustomGridViewForHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
