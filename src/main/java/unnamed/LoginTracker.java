package unnamed;

import java.util.HashMap;

import com.selledex.statistics.StatisticsSDK;

/**
 * Counts the taps of a visitor who is not logged in on the main page, and reports when the login
 * wall stopped a page.
 */
public class LoginTracker {
    private static int taps;

    public static void onScreenTap() {
        taps++;
    }

    public static void onTouchCancel() {
        taps = Math.max(0, taps - 1);
    }

    public static void trackLoginBlocked() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tap_count", taps);
        StatisticsSDK.onEvent("login_blocked", params);
    }
}
