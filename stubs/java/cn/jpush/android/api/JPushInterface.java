// Stand-in for the JPush SDK (cn.jpush / cn.jiguang), which no registry serves and which works through
// Jiguang's push servers: settings are kept, nothing is registered and no push arrives.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    /** The code a call gets when the push servers cannot be reached. */
    private static final int NETWORK_ERROR = 6002;
    private static boolean stopped;

    public static void setDebugMode(boolean debug) {}
    public static void init(Context context) {}
    public static void onResume(Context context) {}
    public static void onPause(Context context) {}

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    /** No device is registered with the push servers: the id is empty. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    /** The alias is set on the push servers, which are not reachable: the callback hears a network error. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (callback != null) callback.gotResult(NETWORK_ERROR, alias, null);
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {}
    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {}
    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {}
}
