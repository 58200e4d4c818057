package com.selledex.ailab.diagnose.callback;

import android.Manifest;
import android.app.Activity;

import com.yanzhenjie.permission.AndPermission;

/**
 * Asks for the camera and the microphone before a video call, and tells whether both were
 * granted.
 */
public class VideoCallPermissionGainUtils {

    public interface VideoCallPermissionListener {
        void onPermissionGain();

        void onPermissionFailed();
    }

    private final Activity activity;
    private final VideoCallPermissionListener listener;

    public VideoCallPermissionGainUtils(Activity activity, VideoCallPermissionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void requestPermission() {
        AndPermission.with(activity)
                .runtime()
                .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .onGranted(permissions -> listener.onPermissionGain())
                .onDenied(permissions -> listener.onPermissionFailed())
                .start();
    }
}
