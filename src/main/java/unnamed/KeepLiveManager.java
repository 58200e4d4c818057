/*
 * Holds keep-alive settings in static fields and starts JobHandlerService, but only from the app's
 * main process. init stores the callback, service and mode, then starts the service, as a
 * foreground service on API 26 and above. A call from any other process changes nothing. The
 * enabled flag defaults to true and is changed through setEnabled.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;

import com.fanjun.keeplive.config.KeepLiveService;
import com.fanjun.keeplive.service.JobHandlerService;

public final class KeepLiveManager {

    public static KeepLiveCallback listener;
    public static KeepLiveService service;
    public static KeepAliveMode mode;
    public static boolean enabled = true;

    /**
     * 判断程序是否是主进程
     */
    public static boolean isMainProcess(@NonNull Application application) {
        // The current process is found by matching its pid among the running processes, and its
        // name is compared with the package name, which is the name the main process carries. A
        // null process list gives false, and no matching pid leaves the empty name, which also
        // gives false.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = "";
        if (mActivityManager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess :
                    mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    packageName = appProcess.processName;
                    break;
                }
            }
            if (packageName.equals(application.getPackageName())) {
                return true;
            } else
                return false;
        } else
            return false;
    }


    /**
     * 初始化application
     *
     * @param application application
     * @param listener    KeepLive监听器
     */
    public static void init(@NonNull Application application, @NonNull KeepAliveMode mode, @NonNull KeepLiveCallback listener, @NonNull KeepLiveService service) {
        //只在主进程初始化
        if (isMainProcess(application)) {
            // These fields are assigned only here and only in the main process, so in other
            // processes they stay null.
            KeepLiveManager.listener = listener;
            KeepLiveManager.service = service;
            KeepLiveManager.mode = mode;
            //启动保活服务
            int sdkInt = Build.VERSION.SDK_INT;
            Intent intent = new Intent(application, JobHandlerService.class);
            // From API 26 a service started while the app may be in the background has to go
            // through startForegroundService; older versions use startService.
            if (sdkInt >= 26) {
                application.startForegroundService(intent);
            } else {
                application.startService(intent);
            }


        }
    }

    public static void setEnabled(boolean enabled) {
        KeepLiveManager.enabled = enabled;
    }

    public enum KeepAliveMode {
        ENERGY, ROGUE;

        KeepAliveMode() {
        }
    }

}
