/*
 * Reports network connectivity using the app-wide context. A receiver base class turns
 * connectivity broadcasts into onConnected or onDisconnected calls. Subclasses implement both
 * callbacks and register with connectivityFilter.
 */
package com.selledex.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import unnamed.AppContextHolder;

public class NetStatusUtils {

    public static boolean isNetworkConnected() {
        Context context = AppContextHolder.getInstance().getContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // With no active network the info is null, so the result is false.
        return ni != null && ni.isConnected();
    }

    public static abstract class ConnectivityChangeReceiver extends BroadcastReceiver {

        public static final IntentFilter connectivityFilter =
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        @Override
        public final void onReceive(Context context, Intent intent) {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mob = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            boolean isWifiConn = wifi != null && wifi.isConnected();
            boolean isMobConn = mob != null && mob.isConnected();

            // Neither Wi-Fi nor mobile is connected. A disconnect is reported only when each
            // network is absent or fully DISCONNECTED, so states such as CONNECTING trigger
            // neither callback.
            if (!isWifiConn && !isMobConn) {
                boolean isWifiDisc = wifi == null || wifi.getState() == NetworkInfo.State.DISCONNECTED;
                boolean isMobDisc = mob == null || mob.getState() == NetworkInfo.State.DISCONNECTED;
                if (isWifiDisc && isMobDisc) {
                    onDisconnected();
                }
            } else {
                // Fires for every broadcast while either network is connected, so subclasses may
                // get repeated onConnected calls.
                onConnected();
            }
        }

        public abstract void onConnected();

        public abstract void onDisconnected();
    }

}
