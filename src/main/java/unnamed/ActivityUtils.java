package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Whether a page can still be used (its activity is neither finishing nor destroyed), whether an
 * activity of a class is alive, and starting a page without one at hand.
 */
public class ActivityUtils {
    /** True when the context's activity is finishing or destroyed, or there is none. */
    public static boolean isActivityDestroyed(Context context) {
        Activity activity = ActivityLauncher.findActivity(context);
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isDestroyed(Context context) {
        return isActivityDestroyed(context);
    }

    public static boolean isContextInvalid(Context context) {
        return isActivityDestroyed(context);
    }

    public static boolean isFinishing(Context context) {
        return isActivityDestroyed(context);
    }

    public static boolean isActivityFinished(Context context) {
        return isActivityDestroyed(context);
    }

    public static boolean isUnavailable(Context context) {
        return isActivityDestroyed(context);
    }

    public static boolean isInvalid(Context context) {
        return isActivityDestroyed(context);
    }

    public static boolean isContextFinishing(Context context) {
        return isActivityDestroyed(context);
    }

    /** Whether an activity of this class is alive (e.g. the main page under a login page). */
    public static boolean isActivityRunning(Class<?> clazz, Context context) {
        return ActivityStack.contains(clazz);
    }

    public static boolean isActivityAlive(Class<?> clazz, Context context) {
        return isActivityRunning(clazz, context);
    }

    public static boolean isActivityInStack(Class<?> clazz, Context context) {
        return isActivityRunning(clazz, context);
    }

    public static boolean isActivityExists(Class<?> clazz, Context context) {
        return isActivityRunning(clazz, context);
    }

    /** Starts the page from the application context, as a new task. */
    public static void startActivity(Intent intent) {
        Context context = AppContextHolder.getInstance().getContext();
        if (context == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
