/*
 * Linear layout measured as a square whose side is the width it is offered, with children laid out
 * inside that square.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SquareLinearLayout extends LinearLayout {
    public SquareLinearLayout(Context context) {
        super(context);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set a square layout.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // The measured width becomes an EXACTLY spec for both dimensions, so children are measured
        // against it. For example, a 240px width in a taller parent gives 240x240, and an
        // unspecified width gives 0x0.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
