// Stand-in for the JPush SDK (cn.jpush / cn.jiguang), which no registry serves and which works through
// Jiguang's push servers: settings are kept, nothing is registered and no push arrives.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hears when the SDK wakes the app; with no SDK running it is never woken. */
public class WakedResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        onWake(context, intent == null ? 0 : intent.getIntExtra("wakeType", 0));
    }

    public void onWake(Context context, int wakeType) {
    }
}
