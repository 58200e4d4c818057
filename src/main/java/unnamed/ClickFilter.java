package unnamed;

import android.content.Context;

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

    public static boolean isFiltered(Context context) {
        return ClickGuard.isFastClick();
    }
}
