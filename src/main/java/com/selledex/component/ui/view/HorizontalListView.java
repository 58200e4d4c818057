package com.selledex.component.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/** The side-scrolling list under the name the photo editor imports (see the uikit one). */
public class HorizontalListView extends com.selledex.uikit.view.HorizontalListView {
    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
