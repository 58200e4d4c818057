package unnamed;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.option.Option;

import java.util.List;

/**
 * Runtime permission requests and checks (through AndPermission), and whether the app may post
 * notifications.
 */
public final class PermissionChecker {
    private PermissionChecker() {
    }

    public static Option with(Activity activity) {
        return AndPermission.with(activity);
    }

    public static Option with(Context context) {
        return AndPermission.with(context);
    }

    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> permissions) {
        return AndPermission.hasAlwaysDeniedPermission(activity, permissions);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return AndPermission.hasPermissions(context, permissions);
    }

    /** Notifications are on for the app. */
    public static boolean isGranted(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Notifications are on for the app and none of its channels is switched off (Android 8+). */
    public static boolean isGrantedOnOreo(Context context) {
        if (!isGranted(context)) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                for (NotificationChannel channel : manager.getNotificationChannels()) {
                    if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** Tells the user that a permission the action needs is off. */
    public static void showPermissionNotice(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
