/*
 * An ImageView subclass whose constructors and onMeasure pass straight to ImageView, so it
 * measures and draws exactly like one.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomScaleImage extends ImageView {
    // 宽度固定高度自动适应，高度固定，宽度自动适应
    public static final int FIXED_WIDTH = 0;
    public static final int FIXED_HEIGHT = 1;

    public CustomScaleImage(Context context) {
        super(context);
    }

    public CustomScaleImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScaleImage(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("deprecation")
    private void init(Context cxt) {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * setWH, setFixedWidth, setProportion and init have empty bodies, so calling them leaves the
     * view's size and scaling unchanged.
     */
    public void setWH(int fixSideLength, int adaptiveSideLength) {
    }

    public void setFixedWidth(int width, float proportion) {
    }

    public void setProportion() {
    }
}
