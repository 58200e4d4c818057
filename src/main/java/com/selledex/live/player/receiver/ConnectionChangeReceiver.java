package com.selledex.live.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selledex.live.R;
import com.selledex.utils.ToastUtils2;

/**
 * Tells the viewer or anchor when the network goes away, or moves to mobile data, while a stream
 * runs.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            ToastUtils2.showResMessage(R.string.live_network_disconnected);
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            ToastUtils2.showResMessage(R.string.live_network_mobile);
        }
    }
}
