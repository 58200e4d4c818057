// Stand-in for the Qiniu PLDroid media-streaming SDK (com.qiniu.pili.droid.streaming), a native camera,
// encoder and RTMP pusher that no registry serves: settings are kept and states are reported, but no
// camera is opened and nothing is pushed (a push ends in IOERROR: no streaming server is reachable).
package com.qiniu.pili.droid.streaming;

public class CameraStreamingSetting {
    public enum CAMERA_FACING_ID { CAMERA_FACING_BACK, CAMERA_FACING_FRONT, CAMERA_FACING_3RD }

    public enum PREVIEW_SIZE_LEVEL { SMALL, MEDIUM, LARGE }

    public enum PREVIEW_SIZE_RATIO { RATIO_4_3, RATIO_16_9 }

    public enum VIDEO_FILTER_TYPE { VIDEO_FILTER_NONE, VIDEO_FILTER_BEAUTY }

    /** Smoothing, whitening and redness, each from 0 to 1. */
    public static class FaceBeautySetting {
        public float beautyLevel;
        public float whiten;
        public float redden;

        public FaceBeautySetting(float beautyLevel, float whiten, float redden) {
            this.beautyLevel = beautyLevel;
            this.whiten = whiten;
            this.redden = redden;
        }
    }

    private int cameraId;
    private CAMERA_FACING_ID facingId = CAMERA_FACING_ID.CAMERA_FACING_BACK;
    private FaceBeautySetting faceBeautySetting;
    private VIDEO_FILTER_TYPE videoFilter = VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE;

    /** No camera is here. */
    public static boolean hasCameraFacing(CAMERA_FACING_ID facingId) {
        return false;
    }

    public static int getNumberOfCameras() {
        return android.hardware.Camera.getNumberOfCameras();
    }

    public CameraStreamingSetting setCameraId(int id) { cameraId = id; return this; }
    public CameraStreamingSetting setContinuousFocusModeEnabled(boolean enabled) { return this; }
    public CameraStreamingSetting setRecordingHint(boolean hint) { return this; }
    public CameraStreamingSetting setCameraFacingId(CAMERA_FACING_ID id) { facingId = id; return this; }
    public CameraStreamingSetting setBuiltInFaceBeautyEnabled(boolean enabled) { return this; }
    public CameraStreamingSetting setResetTouchFocusDelayInMs(int delayMs) { return this; }
    public CameraStreamingSetting setCameraPrvSizeLevel(PREVIEW_SIZE_LEVEL level) { return this; }
    public CameraStreamingSetting setCameraPrvSizeRatio(PREVIEW_SIZE_RATIO ratio) { return this; }
    public CameraStreamingSetting setFaceBeautySetting(FaceBeautySetting setting) { faceBeautySetting = setting; return this; }
    public CameraStreamingSetting setVideoFilter(VIDEO_FILTER_TYPE type) { videoFilter = type; return this; }
}
