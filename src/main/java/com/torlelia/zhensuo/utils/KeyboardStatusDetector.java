/*
 * Reports soft-keyboard show and hide transitions for an activity by watching global layout
 * changes on a view. It measures how much of the display lies outside the visible window frame.
 * keyboardShown keeps the last state, so the listener fires only on changes, and setListener may
 * be called before or after listenForKeyboard because the field is read on each layout.
 */
package com.torlelia.zhensuo.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import unnamed.DensityUtils;
import unnamed.ScreenUtils;

public class KeyboardStatusDetector {
    public KeyboardVisibilityListener listener;
    public boolean keyboardShown = false;

    public KeyboardStatusDetector listenForKeyboard(final View view, final Activity activity) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                view.getWindowVisibleDisplayFrame(rect);
                // Despite its name, screenHeight holds the display height that the visible frame
                // does not cover.
                int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight() - (rect.bottom - rect.top);
                // The navigation bar plus an 80 dp margin must be exceeded. For example, with a
                // 126 px bar at density 3, more than 126 + 240 = 366 px must be covered to count
                // as the keyboard showing.
                if (screenHeight > ScreenUtils.getNavigationBarHeight() + DensityUtils.dp2px(80f)) {
                    if (!keyboardShown) {
                        keyboardShown = true;
                        if (listener != null) listener.onVisibilityChanged(true);
                    }
                } else {
                    if (keyboardShown) {
                        keyboardShown = false;
                        if (listener != null) listener.onVisibilityChanged(false);
                    }
                }
            }
        });
        return this;
    }

    public KeyboardStatusDetector setListener(KeyboardVisibilityListener listener) {
        this.listener = listener;
        return this;
    }

    public interface KeyboardVisibilityListener {
        void onVisibilityChanged(boolean keyboardVisible);
    }
}
