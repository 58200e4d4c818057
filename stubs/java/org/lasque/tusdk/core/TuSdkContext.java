/*
 * Stand-in for the TuSdk image SDK (org.lasque.tusdk, not served by a registry): no GPU filter
 * engine and no online resources run in this host; the classes carry what the app calls.
 */
package org.lasque.tusdk.core;

import android.content.Context;

public class TuSdkContext {
    private static final TuSdkContext INSTANCE = new TuSdkContext();
    private Context context;

    public static TuSdkContext getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
