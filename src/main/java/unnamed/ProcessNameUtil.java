/*
 * Finds the name of the current Android process and caches it in a static field. It tries
 * Application.getProcessName on API 28 and above. Otherwise, or when that gives an empty result,
 * it reflectively calls ActivityThread.currentProcessName.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Method;

public class ProcessNameUtil {
    /**
     * An empty or null value counts as not cached, so lookups repeat until a non-empty name is
     * stored.
     */
    public static String processName;

    @Nullable
    public static String getProcessName(@NonNull Context context) {
        // 尝试从缓存中获取
        if(!TextUtils.isEmpty(processName)) return processName;
        // 尝试从SDK调用获取
        processName = getProcessNameFromSdk();
        // Below API 28 the SDK path returns null, so execution always falls through to reflection
        // there.
        if(!TextUtils.isEmpty(processName)) return processName;
        // 尝试反射ActivityThread
        processName = reflectProcessName();
        // May return null when reflection fails; because null is not cached, the next call tries
        // both lookups again.
        return processName;
    }

    /**
     * 通过SDK调用获取
     */
    public static String getProcessNameFromSdk(){
        // Android 9.0+可以直接调用Application.getProcessName()获取
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }else {
            return null;
        }
    }
    /**
     * 通过反射ActivityThread获取当前进程名
     */
    public static String reflectProcessName() {
        String processName = null;
        try {
            // The class is loaded without being initialised (the false argument), and the method
            // is looked up by name.
            @SuppressLint("PrivateApi")
            Class<?> activityThread = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method declaredMethod = activityThread.getDeclaredMethod("currentProcessName");
            declaredMethod.setAccessible(true);
            // currentProcessName is invoked with a null receiver, which works only for a static
            // method.
            Object invoke = declaredMethod.invoke(null);
            if (invoke instanceof String) {
                processName = (String) invoke;
            }
        } catch (Throwable e) {
            // Any failure, including a missing method or denied access, is printed, and null is
            // returned.
            e.printStackTrace();
        }
        return processName;
    }

}
