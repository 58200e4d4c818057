// Stand-in for CameraKit 0.13 (com.wonderkiln.camerakit), which no registry serves: a device camera view.
// No camera is here: it never starts; a picture taken is a plain grey frame, and no video is recorded.
package com.wonderkiln.camerakit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.io.File;

import unnamed.ImageCapturedEvent;

public class CameraView extends FrameLayout {
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;

    private final VideoView videoView;
    private int facing = FACING_BACK;
    private int flash;
    private int method;
    private boolean cropOutput;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view a recorded video plays back in.
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Opens the camera: there is none, so the view stays stopped. */
    public void start() {
    }

    public void stop() {
    }

    public boolean isStarted() {
        return false;
    }

    /** Takes a picture: a plain grey frame of the view's size (640x480 before layout). */
    public void captureImage(CameraKitEventCallback<ImageCapturedEvent> callback) {
        Bitmap frame = Bitmap.createBitmap(getWidth() > 0 ? getWidth() : 640, getHeight() > 0 ? getHeight() : 480,
                Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        callback.callback(new ImageCapturedEvent(frame));
    }

    /** Nothing is recorded, so the callback is never called. */
    public <T> void captureVideo(File videoFile, CameraKitEventCallback<T> callback) {
    }

    public void stopVideo() {
    }

    public VideoView getVideoView() { return videoView; }
    public void setFacing(int facing) { this.facing = facing; }
    public int getFacing() { return facing; }
    public boolean isFacingFront() { return facing == FACING_FRONT; }
    public void setFlash(int flash) { this.flash = flash; }
    public int getFlash() { return flash; }
    public void setMethod(int method) { this.method = method; }
    public void setCropOutput(boolean cropOutput) { this.cropOutput = cropOutput; }
}
