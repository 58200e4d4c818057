// Stand-in for the floating-window permission helper (com.android.permission), not served: it asks the
// system whether the app may draw over other apps.
package com.android.permission;

import android.content.Context;
import android.provider.Settings;

public class FloatWindowManager {
    private static final FloatWindowManager INSTANCE = new FloatWindowManager();

    public static FloatWindowManager getInstance() {
        return INSTANCE;
    }

    public boolean checkPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
