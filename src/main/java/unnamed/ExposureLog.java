package unnamed;

import android.util.Log;

/**
 * Log of the statistics and request helpers: exposure traces and failed requests.
 */
public class ExposureLog {

    public static final String TAG = "ExposureLog";

    public static void log(String tag, String message, int value) {
        Log.d(tag == null ? TAG : tag, message + value);
    }

    public static void logError(Throwable throwable) {
        Log.e(TAG, "request failed", throwable);
    }

    public static void reportError(Throwable throwable) {
        Log.e(TAG, "unexpected result", throwable);
    }
}
