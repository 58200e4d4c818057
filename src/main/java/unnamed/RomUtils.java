package unnamed;

import android.os.Build;

/**
 * Which phone maker's system the app runs on, for the maker's own push and settings.
 */
public class RomUtils {

    /** OPPO phones, and realme and OnePlus, which run OPPO's ColorOS push. */
    public static boolean isOppo() {
        String maker = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase();
        return maker.contains("oppo") || maker.contains("realme") || maker.contains("oneplus");
    }
}
