package com.torlelia.zhensuo.module.zone.ui;

import android.view.MotionEvent;

/**
 * Receives the touch events that an activity dispatches, before its views do.
 */
public interface TouchEventListener {
    void onTouchEvent(MotionEvent event);
}
