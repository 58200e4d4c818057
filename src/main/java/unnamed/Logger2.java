package unnamed;

import android.util.Log;

/**
 * The app's log: every line goes to logcat under the tag given, or "GM" without one.
 */
public class Logger2 {
    private static final String TAG = "GM";

    private static String text(Object message) {
        return String.valueOf(message);
    }

    public static void log(String message) {
        Log.d(TAG, text(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, text(message));
    }

    public static void logWithTag(String tag, String message) {
        Log.d(tag, text(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, text(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, text(message));
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, text(message));
    }

    public static void info(String message) {
        Log.i(TAG, text(message));
    }

    public static void warn(String message) {
        Log.w(TAG, text(message));
    }

    public static void error(String message) {
        Log.e(TAG, text(message));
    }

    public static void logError(String message) {
        Log.e(TAG, text(message));
    }

    public static void e(String message) {
        Log.e(TAG, text(message));
    }
}
