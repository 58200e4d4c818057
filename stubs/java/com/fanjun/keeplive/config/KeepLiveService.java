// Stand-in for KeepLive's interfaces (com.fanjun.keeplive), not served; the keep-alive logic is the
// project's copy (unnamed.KeepLiveManager).
package com.fanjun.keeplive.config;

/** The app's work that the keep-alive service runs and stops. */
public interface KeepLiveService {
    void onWorking();

    void onStop();
}
