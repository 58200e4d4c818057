package com.selledex.common.base.netstate;

import unnamed.NetworkType;

/**
 * Told when the device loses or regains its network connection.
 */
public interface NetStateChangeObserver {
    void onNetDisconnected();

    void onNetConnected(NetworkType networkType);
}
