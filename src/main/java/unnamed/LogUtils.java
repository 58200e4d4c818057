package unnamed;

import android.util.Log;

import java.util.Arrays;

/**
 * The app's debug log with a tag; extra values are written after the message.
 */
public class LogUtils {
    private static final String TAG = "GM";

    private static String join(String message, Object... values) {
        return values == null || values.length == 0 ? String.valueOf(message) : message + " " + Arrays.deepToString(values);
    }

    public static void d(String tag, String message, Object... values) {
        Log.d(tag, join(message, values));
    }

    public static void debug(String tag, String message, Object... values) {
        Log.d(tag, join(message, values));
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void print(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Object... values) {
        Log.e(tag, join(message, values));
    }
}
