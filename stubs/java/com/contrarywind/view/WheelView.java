// Stand-in for the wheelview of Android-PickerView (com.contrarywind.view.WheelView, not served): only the
// members the project's SmoothScrollTask calls.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WheelView extends View {
    private float totalScrollY;
    private float itemHeight;
    private int initPosition;
    private int itemsCount;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void cancelFuture() {
        // no fling runs in the stand-in, so there is none to cancel
    }

    public boolean isLoop() {
        return false; // the stand-in's wheel never loops
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
        invalidate();
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        return itemsCount;
    }
}
