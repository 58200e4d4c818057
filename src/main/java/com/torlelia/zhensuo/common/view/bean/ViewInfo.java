package com.torlelia.zhensuo.common.view.bean;

import android.graphics.Rect;

/**
 * Where a child view is placed in its parent, as measured before layout.
 */
public class ViewInfo {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public ViewInfo(Rect rect) {
        left = rect.left;
        top = rect.top;
        right = rect.right;
        bottom = rect.bottom;
    }
}
