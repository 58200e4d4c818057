package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The app-usage analytics entry: device facts that requests and bridges carry (read through
 * ScreenUtils), a client id kept across starts, and page/session calls that only record the
 * current page and session state while reporting is enabled (no analytics server is reached).
 */
public class Analytics {
    private static final String PREFS = "analytics";

    public static String deviceId = "";
    public static String uuid = "";
    public static String model = ScreenUtils.model;
    public static String osVersion = ScreenUtils.osVersion;
    public static String clientId = "";

    private static boolean debugMode;
    private static boolean enabled;
    private static boolean reportEnabled;
    private static String currentPage = "";
    private static long sessionStart;

    public static void init(Context context) {
        ScreenUtils.init(context);
        deviceId = ScreenUtils.deviceId;
        uuid = ScreenUtils.uuid;
        model = ScreenUtils.model;
        osVersion = ScreenUtils.osVersion;
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("client_id", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("client_id", id).apply();
        }
        clientId = id;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void setReportEnabled(boolean enable) {
        reportEnabled = enable;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void onPageStart(String pageName) {
        if (enabled) {
            currentPage = pageName;
        }
    }

    public static void onPageEnd(String pageName) {
        if (enabled && TextUtils.equals(currentPage, pageName)) {
            currentPage = "";
        }
    }

    public static void onResume(Activity activity) {
        if (enabled && sessionStart == 0) {
            sessionStart = System.currentTimeMillis();
        }
    }

    public static void onPause(Activity activity) {
        if (enabled) {
            sessionStart = 0;
        }
    }

    /** The album was opened from a page; kept as the current page's action. */
    public static void onOpenAlbum(Activity activity) {
        if (enabled && activity != null) {
            currentPage = activity.getClass().getSimpleName();
        }
    }

    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return ScreenUtils.getScreenHeight();
    }

    public static int getStatusBarHeight() {
        return ScreenUtils.getStatusBarHeight();
    }

    public static int getStatusHeight() {
        return ScreenUtils.getStatusBarHeight();
    }
}
