// Stand-in for the Qiniu PLDroid media-streaming SDK (com.qiniu.pili.droid.streaming), a native camera,
// encoder and RTMP pusher that no registry serves: settings are kept and states are reported, but no
// camera is opened and nothing is pushed (a push ends in IOERROR: no streaming server is reachable).
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.view.View;

public class MediaStreamingManager {
    private StreamingStateChangedListener stateListener;
    private StreamingProfile profile;
    private CameraStreamingSetting cameraSetting;
    private boolean prepared;

    /** afl and preview: the SDK's aspect layout and GL preview view, either may be null. */
    public MediaStreamingManager(Context context, View afl, View preview, AVCodecType codecType) {
    }

    public boolean prepare(CameraStreamingSetting cameraSetting, MicrophoneStreamingSetting micSetting, StreamingProfile profile) {
        this.cameraSetting = cameraSetting;
        this.profile = profile;
        prepared = true;
        return true;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) { stateListener = listener; }
    public void setSurfaceTextureCallback(SurfaceTextureCallback callback) {}
    public void setStreamingSessionListener(StreamingSessionListener listener) {}
    public void setStreamStatusCallback(StreamStatusCallback callback) {}
    public void setStreamingPreviewCallback(StreamingPreviewCallback callback) {}
    public void setAudioSourceCallback(AudioSourceCallback callback) {}
    public void setNativeLoggingEnabled(boolean enabled) {}
    public void setFocusAreaIndicator(View focusIndicatorLayout, View focusIndicator) {}
    public void setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE type) {}
    public void updateFaceBeautySetting(CameraStreamingSetting.FaceBeautySetting setting) {}
    public void updateEncodingType(AVCodecType type) {}
    public void doSingleTapUp(int x, int y) {}

    private void report(StreamingState state) {
        if (stateListener != null) stateListener.onStateChanged(state, null);
    }

    /** Opening the camera: there is none, so this reports OPEN_CAMERA_FAIL. */
    public boolean resume() {
        report(StreamingState.PREPARING);
        report(StreamingState.OPEN_CAMERA_FAIL);
        return false;
    }

    public void pause() {
    }

    public void destroy() {
        report(StreamingState.SHUTDOWN);
    }

    /** @return false: no streaming server is reachable, reported as IOERROR */
    public boolean startStreaming() {
        if (!prepared) return false;
        report(StreamingState.CONNECTING);
        report(StreamingState.IOERROR);
        return false;
    }

    public boolean stopStreaming() {
        return true;
    }

    public boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID facingId) {
        if (cameraSetting != null) cameraSetting.setCameraFacingId(facingId);
        return false;
    }
}
