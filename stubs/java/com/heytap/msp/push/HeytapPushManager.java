// Stand-in for OPPO's push SDK (com.heytap.msp.push), which needs an OPPO phone's push service: not here.
package com.heytap.msp.push;

import android.content.Context;

public class HeytapPushManager {
    public static boolean isSupportPush(Context context) {
        return false;
    }

    public static void requestNotificationPermission() {}
}
