// Stand-in for Google's CameraView sample library (com.google.android.cameraview), not published to any
// registry: a device camera view. No camera is here, so it never opens and no picture is taken.
package com.google.android.cameraview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;
    public static final int FLASH_OFF = 0;
    public static final int FLASH_ON = 1;
    public static final int FLASH_TORCH = 2;
    public static final int FLASH_AUTO = 3;
    public static final int FLASH_RED_EYE = 4;

    /** Hears the camera open and close and the pictures taken. */
    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data, boolean mirrorX, boolean mirrorY) {
        }
    }

    private final List<Callback> callbacks = new ArrayList<>();
    private int facing = FACING_BACK;
    private int flash = FLASH_AUTO;
    private boolean autoFocus;
    private AspectRatio aspectRatio = AspectRatio.of(4, 3);

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Opens the camera: there is none, so nothing opens and no callback runs. */
    public void start() {
    }

    public void stop() {
    }

    public boolean isCameraOpened() {
        return false;
    }

    /** Takes a picture: with no camera open, none is taken. */
    public void takePicture() {
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void setFacing(int facing) { this.facing = facing; }
    public int getFacing() { return facing; }
    public void setFlash(int flash) { this.flash = flash; }
    public int getFlash() { return flash; }
    public void setAutoFocus(boolean autoFocus) { this.autoFocus = autoFocus; }
    public void setAspectRatio(AspectRatio ratio) { this.aspectRatio = ratio; }
    public AspectRatio getAspectRatio() { return aspectRatio; }
}
