package com.torlelia.zhensuo.testing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/**
 * Taps as a finger does. The app's fast-click guard (unnamed.ClickGuard) keeps the time of the last accepted tap in a
 * static, which outlives a test, while Robolectric starts each test's clock anew: a tap of an earlier test would make
 * the first tap of the next one look like a repeat. Tests that tap a guarded view forget the earlier taps first.
 */
public final class Taps {

    private Taps() {
    }

    public static void forgetEarlier() {
        try {
            java.lang.reflect.Field last = unnamed.ClickGuard.class.getDeclaredField("lastClick");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Puts a finger on the middle of the part of the view that the screen shows (or, where a button of the view's own
     * lies there, on a spot of the view beside it), and lifts it: the touch goes down
     * through the window as a real one does. Fails where no finger reaches the view: it is hidden, has no size, lies
     * off the window, or the touch goes to another view above it (the view, or the row that holds it, is not clicked).
     */
    public static void tap(View view) {
        // the screen is drawn before a finger comes down, as on a device: what a page scrolls to ends on its frames
        View root = view.getRootView();
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
        Rect seen = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(seen) || seen.isEmpty()) {
            throw new AssertionError(name(view) + " can't be reached by a finger: shown " + view.isShown() + ", "
                    + view.getWidth() + "x" + view.getHeight() + " px, on the window " + seen.toShortString());
        }
        float x = seen.exactCenterX();
        float y = seen.exactCenterY();
        // a row is tapped beside its own buttons (its like or follow button may sit in its middle)
        for (int i = 0; i < 25 && ownButton(view, topmost(root, x, y)); i++) {
            x = seen.left + seen.width() * (1 + 2 * (i % 5)) / 10f;
            y = seen.top + seen.height() * (1 + 2 * (i / 5)) / 10f;
        }
        touch(view, root, x, y);
    }

    /**
     * Puts a finger on the middle of a part of a text as the text view lays it out (a name that a span opens), and lifts
     * it; fails as {@link #tap(View)} does where no finger reaches the text view.
     */
    public static void tapText(TextView view, String part) {
        View root = view.getRootView();
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
        int start = view.getText().toString().indexOf(part);
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect()) || start < 0) {
            throw new AssertionError(name(view) + " shows no " + part + " to a finger: shown " + view.isShown() + ", text " + view.getText());
        }
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(start);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getTotalPaddingLeft() - view.getScrollX()
                + (layout.getPrimaryHorizontal(start) + layout.getPrimaryHorizontal(start + part.length())) / 2;
        float y = at[1] + view.getTotalPaddingTop() - view.getScrollY() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        touch(view, root, x, y);
    }

    private static void touch(View view, View root, float x, float y) {
        List<View> chain = new ArrayList<>();
        List<View.AccessibilityDelegate> kept = new ArrayList<>();
        boolean[] clicked = new boolean[1];
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            View.AccessibilityDelegate own = v.getAccessibilityDelegate();
            chain.add(v);
            kept.add(own);
            v.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void sendAccessibilityEvent(View host, int eventType) {
                    if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                        clicked[0] = true;
                    }
                    if (own != null) {
                        own.sendAccessibilityEvent(host, eventType);
                    } else {
                        super.sendAccessibilityEvent(host, eventType);
                    }
                }
            });
        }
        // a list row's tap may come to the list's listener on the row as the list lays it out anew
        List<AdapterView<?>> lists = new ArrayList<>();
        List<AdapterView.OnItemClickListener> listeners = new ArrayList<>();
        for (View v : chain) {
            if (v instanceof AdapterView && ((AdapterView<?>) v).getOnItemClickListener() != null) {
                AdapterView<?> list = (AdapterView<?>) v;
                AdapterView.OnItemClickListener own = list.getOnItemClickListener();
                int row = list.getPositionForView(view);
                lists.add(list);
                listeners.add(own);
                list.setOnItemClickListener((parent, item, position, id) -> {
                    clicked[0] |= position == row;
                    own.onItemClick(parent, item, position, id);
                });
            }
        }
        try {
            long t = SystemClock.uptimeMillis();
            MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
            MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
            root.dispatchTouchEvent(down);
            root.dispatchTouchEvent(up);
            down.recycle();
            up.recycle();
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        } finally {
            for (int i = 0; i < chain.size(); i++) {
                chain.get(i).setAccessibilityDelegate(kept.get(i));
            }
            for (int i = 0; i < lists.size(); i++) {
                lists.get(i).setOnItemClickListener(listeners.get(i));
            }
        }
        if (!clicked[0]) {
            throw new AssertionError(name(view) + " is covered: a finger at (" + x + ", " + y + ") reaches "
                    + name(topmost(root, x, y)));
        }
    }

    private static boolean ownButton(View view, View hit) {
        if (hit == view) {
            return false;
        }
        for (View v = hit; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == view) {
                return true;
            }
        }
        return false;
    }

    private static View topmost(View v, float x, float y) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i);
                float cx = x + g.getScrollX() - c.getLeft() - c.getTranslationX();
                float cy = y + g.getScrollY() - c.getTop() - c.getTranslationY();
                if (c.getVisibility() == View.VISIBLE && cx >= 0 && cy >= 0 && cx < c.getWidth() && cy < c.getHeight()) {
                    View hit = topmost(c, cx, cy);
                    if (hit.isClickable() || hit.isLongClickable() || c.isClickable()) {
                        return hit.isClickable() || hit.isLongClickable() ? hit : c;
                    }
                }
            }
        }
        return v;
    }

    private static String name(View view) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " " + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " #" + Integer.toHexString(view.getId());
            }
        }
        return view.getClass().getSimpleName() + id;
    }
}
