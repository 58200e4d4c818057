/*
 * Gesture listener that tells MyListView whether a scroll is mostly vertical.
 */
package com.handmark.pulltorefresh.library;

import android.view.GestureDetector;
import android.view.MotionEvent;

class YScrollDetector extends GestureDetector.SimpleOnGestureListener{
    final MyListView listView;

    YScrollDetector(MyListView listView) {
        this.listView = listView;
    }

    // Reports mostly vertical scrolls
    @Override public boolean onScroll(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY) {
        // Ties count as vertical: distanceX 5 and distanceY 5 gives true, while distanceX 10 and
        // distanceY 3 gives false.
        return Math.abs(distanceY) >= Math.abs(distanceX);
    }
}
