// Stand-in for the floating-window permission helper (com.android.permission), not served: it asks the
// system whether the app may draw over other apps.
package com.android.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class FloatWindowManager {
    private static final FloatWindowManager INSTANCE = new FloatWindowManager();

    public static FloatWindowManager getInstance() {
        return INSTANCE;
    }

    public boolean checkPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /** Opens the system page where the user lets the app draw over other apps. */
    public void applyPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
