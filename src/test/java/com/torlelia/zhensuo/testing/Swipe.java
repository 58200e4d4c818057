package com.torlelia.zhensuo.testing;

import java.util.concurrent.TimeUnit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowLooper;

/** Drags a finger slowly up the window, as a user scrolls a page on to see what lies below. */
public final class Swipe {

    private Swipe() {
    }

    /** Lets a second of frames be drawn (Robolectric draws none itself), so that a page's scroll runs to its end. */
    public static void frames(View view) {
        View root = view.getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            root.draw(new Canvas(bitmap));
        }
    }

    /** Drags up by a hundred pixels at a time until the whole of the view shows on the window (at most twelve times). */
    public static void toSee(View view) {
        View root = view.getRootView();
        frames(root);
        for (int i = 0; i < 12 && !wholeOnWindow(view, root); i++) {
            up(root);
        }
    }

    /** Drags up the window by a hundred pixels once (a pull-up where the page ends), and lets the page settle. */
    public static void up(View view) {
        View root = view.getRootView();
        drag(root, root.getWidth() / 2f, root.getHeight() * 0.7f, 100);
    }

    /** Drags a finger up the window by distance pixels from (x, from), in ten steps, and lets the page settle. */
    public static void drag(View root, float x, float from, float distance) {
        long t0 = SystemClock.uptimeMillis();
        send(root, t0, t0, MotionEvent.ACTION_DOWN, x, from);
        for (int step = 1; step <= 10; step++) {
            send(root, t0, t0 + step * 100L, MotionEvent.ACTION_MOVE, x, from - distance / 10 * step);
        }
        send(root, t0, t0 + 1200L, MotionEvent.ACTION_UP, x, from - distance);
        Idle.settle();
        frames(root);
    }

    private static boolean wholeOnWindow(View view, View root) {
        Rect seen = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight()
                && seen.top >= 0 && seen.bottom <= root.getHeight();
    }

    private static void send(View root, long down, long at, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }
}
