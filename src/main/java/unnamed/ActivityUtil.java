package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The connection the page plays media over: 4 on Wi-Fi, 2 on mobile data, 0 offline. Pages play
 * videos by themselves only on Wi-Fi (4); the other names ask the same.
 */
public class ActivityUtil {
    public static final int NETWORK_WIFI = 4;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_NONE = 0;

    public static int getNetworkType(Context context) {
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static int getScreenType(Context context) {
        return getNetworkType(context);
    }

    public static int getActivityState(Context context) {
        return getNetworkType(context);
    }

    public static int getType(Context context) {
        return getNetworkType(context);
    }

    public static int getHomeMode(Context context) {
        return getNetworkType(context);
    }

    public static int getState(Context context) {
        return getNetworkType(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != NETWORK_NONE;
    }

    public static void hideSoftInput(Activity activity) {
        ScreenUtils.hideSoftInput(activity);
    }
}
