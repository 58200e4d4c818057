// Stand-in for the 3T real-time video engine (com.bribetix.wstechapi.TTTRtcEngine; its given internals are
// com.bribetix.*), a native engine and service that no registry serves. Joining a channel succeeds (the
// channel has no other party here); no audio or video is sent or received.
package com.bribetix.wstechapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.bribetix.wstechapi.model.VideoCanvas;

public class TTTRtcEngine {
    public static final int RENDER_MODE_HIDDEN = 1;

    private static TTTRtcEngine instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private TTTRtcEngineEventHandler handler;

    private TTTRtcEngine() {
    }

    /** The one engine of the app; the handler receives the events of the calls that follow. */
    public static synchronized TTTRtcEngine create(Context context, TTTRtcEngineEventHandler handler) {
        if (instance == null) {
            instance = new TTTRtcEngine();
        }
        instance.handler = handler;
        return instance;
    }

    public int enableVideo() {
        return 0;
    }

    /** Starts joining; the outcome comes to the handler later, on the main thread. */
    public int joinChannel(String channelKey, String channelName, long uid) {
        final TTTRtcEngineEventHandler h = handler;
        main.post(() -> {
            if (h != null) h.onJoinChannelSuccess(channelName, uid, 0);
        });
        return 0;
    }

    /** The view that the engine draws a video into; no frames come here. */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setupLocalVideo(VideoCanvas local, int orientation) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int setBeautyFaceStatus(boolean enabled, float beautyLevel, float brightLevel) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int leaveChannel() {
        return 0;
    }
}
