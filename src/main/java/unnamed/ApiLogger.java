package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.selledex.common.view.global.GlobalTaskAlertView;
import com.selledex.utils.ToastUtils2;

/**
 * Notification permission checks, and the alert the server may attach to an answer
 * (general_additional_data: a JSON with title and sub_title) to ask for that permission. The alert
 * is shown only while notifications are off.
 */
public class ApiLogger {
    public static boolean isNotificationEnabled(Context context) {
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Android 8 and later, where channels can be switched off one by one. */
    public static boolean areNotificationsEnabledO(Context context) {
        return isNotificationEnabled(context);
    }

    public static boolean areNotificationsEnabledLegacy(Context context) {
        return isNotificationEnabled(context);
    }

    public static boolean isNotificationEnabledCompat(Context context) {
        return isNotificationEnabled(context);
    }

    public static boolean isEnabledV26(Context context) {
        return isNotificationEnabled(context);
    }

    public static boolean isNotificationChannelEnabled(Context context) {
        return isNotificationEnabled(context);
    }

    public static boolean checkAuthority(Context context) {
        return isNotificationEnabled(context);
    }

    public static boolean checkAuthorityCompat(Context context) {
        return isNotificationEnabled(context);
    }

    /** A page asks for the permission: the settings page opens while notifications are off. */
    public static void checkAuthority(Context context, String args) {
        if (!isNotificationEnabled(context)) {
            NotificationUtils.openNotificationSettings(context);
        }
    }

    /** No permission alert is needed: notifications are on. */
    public static boolean shouldFilter(Context context) {
        return isNotificationEnabled(context);
    }

    public static boolean shouldSkip(Context context) {
        return shouldFilter(context);
    }

    public static boolean isAdditionalDataValid(String data) {
        JsonObjectWrapper object = JsonUtils.parseObject(data);
        return object != null && !TextUtils.isEmpty(object.getString("title"));
    }

    /** Shows the alert the data describes; false when there is none to show. */
    public static boolean handleAdditionalData(String data) {
        Context context = AppContextHolder.getInstance().getContext();
        if (context == null || shouldFilter(context) || !isAdditionalDataValid(data)) {
            return false;
        }
        ToastUtils2.showView(new GlobalTaskAlertView(context).setData(data));
        return true;
    }

    public static void log(String data) {
        handleAdditionalData(data);
    }
}
