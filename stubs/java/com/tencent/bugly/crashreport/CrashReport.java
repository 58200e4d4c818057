// Stand-in for the Bugly crash-report SDK (com.tencent.bugly), which would send reports to Bugly's
// servers: it keeps its settings and sends nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CrashReport {
    private static final Map<String, String> userData = new HashMap<>();
    private static boolean started;

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        started = true;
    }

    public static void setCrashFilter(String filter) {
    }

    public static void putUserData(Context context, String key, String value) {
        userData.put(key, value);
    }

    public static void closeCrashReport() {
        started = false;
    }

    public static void startCrashReport() {
        started = true;
    }
}
