/*
 * Makes smooth scrolls in a RecyclerView end with the target item centred in the list, at a fixed
 * speed, by handing every smoothScrollToPosition call to CenterSmoothScroller.
 */
package com.torlelia.zhensuo.module.welfare.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {


    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }


    public static class CenterSmoothScroller extends LinearSmoothScroller {
        public CenterSmoothScroller(Context context) {
            super(context);
        }

        // 让目标view的中心与容器中心对齐
        @Override
        public int calculateDtToFit(int startTvTime, int endTvTime, int startBoxTime, int endBoxTime,
                                   int snapPreference) {
            // Returns the box centre minus the view centre. A box of 0..1000 and a view of
            // 800..1000 give 500 - 900 = -400, which moves the view 400 px back so its centre
            // lands at 500. snapPreference is not used.
            return (startBoxTime + (endBoxTime - startBoxTime) / 2) - (startTvTime + (endTvTime - startTvTime) / 2);
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel: at 480 dpi this is about 0.021 ms, so a 1000 px scroll takes
            // about 21 ms.
            return 10F / displayMetrics.densityDpi;
        }

    }

}
