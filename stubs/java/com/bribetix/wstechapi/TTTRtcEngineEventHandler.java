// Stand-in for the 3T real-time video engine's event handler (its given internals are com.bribetix.*), a
// native engine that no registry serves. See TTTRtcEngine.
package com.bribetix.wstechapi;

public abstract class TTTRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, long uid, int elapsed) {
    }

    public void onError(int errorCode) {
    }

    public void onUserJoined(long uid, int identity) {
    }

    public void onUserOffline(long uid, int reason) {
    }
}
