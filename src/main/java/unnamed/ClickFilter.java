package unnamed;

import android.content.Context;
import android.os.SystemClock;

/**
 * Repeated-tap guard (see ClickGuard); isFiltered drops a push that arrives within the same short
 * interval as the last one.
 */
public class ClickFilter {
    public static boolean isFastClick() {
        return ClickGuard.isFastClick();
    }

    public static boolean isFastDoubleClick() {
        return ClickGuard.isFastClick();
    }

    private static final long FILTER_INTERVAL_MS = 500;
    private static long lastFilterTime;

    public static boolean isFiltered(Context context) {
        synchronized (ClickFilter.class) {
            long now = SystemClock.elapsedRealtime();
            if (lastFilterTime != 0 && now - lastFilterTime < FILTER_INTERVAL_MS) {
                return true;
            }
            lastFilterTime = now;
            return false;
        }
    }
}
