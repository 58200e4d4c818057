package com.selledex.live.streaming.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the camera focus indicator; its child can be turned with the device orientation.
 */
public class RotateLayout extends FrameLayout {

    public RotateLayout(Context context) {
        super(context);
    }

    public RotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(int degrees) {
        if (getChildCount() > 0) {
            getChildAt(0).setRotation(-degrees);
        }
    }
}
