/*
 * Finds the name of the current process by trying three sources in order. First it uses
 * Application.getProcessName on API 28 and above, then a reflective call to
 * ActivityThread.currentProcessName, then a scan of ActivityManager's running processes for this
 * pid. It returns null if none yields a name. isConfiguredProcess compares that name with the
 * WorkManager Configuration's default process name or, when that is empty, with the application's
 * own process name.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.work.Configuration;

import java.lang.reflect.Method;
import java.util.List;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class ProcessUtils {
    public static final String TAG = LoggerFactory.createTag("ProcessUtils");

    @SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
    @Nullable
    public static String getProcessName(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        try {
            // Any Throwable from reflection is logged and swallowed, and a non-String result also
            // falls through, so the process scan still runs.
            Method declaredMethod = Class.forName("android.app.ActivityThread", false, ProcessUtils.class.getClassLoader()).getDeclaredMethod("currentProcessName", new Class[0]);
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null, new Object[0]);
            if (invoke instanceof String) {
                return (String) invoke;
            }
        } catch (Throwable throwable) {
            LoggerFactory.get().error(TAG, "Unable to check ActivityThread for processName", throwable);
        }
        int myPid         = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        // getSystemService may return null, and the running-process list may be null or empty;
        // each of these cases ends in null.
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            if (!(runningAppProcesses == null || runningAppProcesses.isEmpty())) {
                for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                    if (appProcess.pid == myPid) {
                        return appProcess.processName;
                    }
                }
            }
        }
        return null;
    }

    public static boolean isConfiguredProcess(@NonNull Context context, @NonNull Configuration configuration) {
        String processName = getProcessName(context);
        // A null process name never equals a non-empty configured name, so the check then returns
        // false.
        if (!TextUtils.isEmpty(configuration.getDefaultProcessName())) {
            return TextUtils.equals(processName, configuration.getDefaultProcessName());
        }
        return TextUtils.equals(processName, context.getApplicationInfo().processName);
    }
}
