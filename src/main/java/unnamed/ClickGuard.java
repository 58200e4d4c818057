package unnamed;

import android.os.SystemClock;

/**
 * Drops repeated taps: a tap within 500 ms of the last accepted one is a fast click.
 */
public class ClickGuard {
    private static final long INTERVAL_MS = 500;
    private static long lastClick;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < INTERVAL_MS) {
            return true;
        }
        lastClick = now;
        return false;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    public static boolean isClickAllowed() {
        return !isFastClick();
    }
}
