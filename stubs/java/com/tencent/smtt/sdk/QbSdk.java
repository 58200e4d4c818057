// Stand-in for the Tencent X5 web SDK (com.tencent.smtt). The real SDK downloads its browser core from
// Tencent's servers; here no core is ever loaded, and the web views hand on to android.webkit.
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.Map;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void setDownloadWithoutWifi(boolean enabled) {
    }

    public static void initTbsSettings(Map<String, Object> settings) {
    }

    /** No X5 core is here: the callback hears at once that the system web view is in use. */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
