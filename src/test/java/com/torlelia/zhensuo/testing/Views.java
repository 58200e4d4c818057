package com.torlelia.zhensuo.testing;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds what a screen shows, as a user reads it. */
public final class Views {

    private Views() {
    }

    /** The first text view under the root (depth first) that shows exactly this text, or null. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Brings the view onto the window as a swipe would, and again while late answers lay its page out anew (more of them in
     * a whole-suite run), till it stays whole there; five times at most.
     */
    public static void bringOnWindow(View view) {
        for (int i = 0; i < 5 && !wholeOnWindow(view); i++) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            Idle.settle();
        }
    }

    /** Whether the whole height of the view shows on the window. */
    public static boolean wholeOnWindow(View view) {
        Rect seen = new Rect();
        return view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight();
    }
}
