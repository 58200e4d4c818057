/*
 * Base class for receivers of connectivity-change broadcasts. It provides a shared IntentFilter
 * for CONNECTIVITY_ACTION to register them with, and subclasses implement onReceive.
 */
package com.selledex.component.utils;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Network status receiving.
 */
public class NetStatusUtils {

    public static abstract class ConnectivityChangeReceiver extends BroadcastReceiver {

        /**
         * NET_CHANGE_ACTION.
         */
        public static final IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }
}
