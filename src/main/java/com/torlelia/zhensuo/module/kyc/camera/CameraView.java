package com.torlelia.zhensuo.module.kyc.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.torlelia.zhensuo.module.kyc.camera.size.AspectRatio;
import com.torlelia.zhensuo.module.kyc.camera.size.PreviewImpl;

import java.util.ArrayList;
import java.util.List;

import unnamed.TextureViewPreview;

/**
 * The camera preview of the face and check-in pages. recreateController opens the camera (once
 * the page has the permission) with a new controller; stop takes the picture, which freezes the
 * preview on the shot and hands the JPEG to the listeners; start shows the live preview again.
 * Facing 1 is the front camera, 0 the back one.
 */
public class CameraView extends FrameLayout {
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;

    /** Hears the camera open and close and the pictures taken. */
    public abstract static class CameraListener2 {
        public void onCameraOpened2(CameraView cameraView) {
        }

        public void onCameraClosed2(CameraView cameraView) {
        }

        public void onPictureTaken2(CameraView cameraView, byte[] data, Camera camera) {
        }
    }

    public CameraController controller;
    private final PreviewImpl preview;
    private final List<CameraListener2> listeners = new ArrayList<>();
    private int facing = FACING_FRONT;
    private AspectRatio aspectRatio = AspectRatio.of(4, 3);

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        preview = new TextureViewPreview(context, this);
        controller = new CameraController(this, preview);
    }

    public void addCallback(CameraListener2 listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addCameraListener(CameraListener2 listener) {
        addCallback(listener);
    }

    /** Closes the camera in use, if any, and opens it again through a new controller. */
    public void recreateController() {
        if (controller != null) {
            controller.close();
        }
        controller = new CameraController(this, preview);
        controller.open();
    }

    /** Takes the picture (see CameraListener2.onPictureTaken2). */
    public void stop() {
        if (controller != null) {
            controller.takePicture();
        }
    }

    /** Shows the live preview again. */
    public void start() {
        if (controller != null) {
            controller.startPreview();
        }
    }

    public int getFacing() {
        return facing;
    }

    /** Switches camera; an open camera is reopened on the other side. */
    public void setFacing(int facing) {
        if (this.facing == facing) {
            return;
        }
        this.facing = facing;
        if (controller != null && controller.isOpened()) {
            recreateController();
        }
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(AspectRatio ratio) {
        if (ratio == null || ratio.equals(aspectRatio)) {
            return;
        }
        aspectRatio = ratio;
        if (controller != null && controller.isOpened()) {
            controller.applyParameters();
        }
    }

    void dispatchCameraOpened() {
        for (CameraListener2 listener : new ArrayList<>(listeners)) {
            listener.onCameraOpened2(this);
        }
    }

    void dispatchCameraClosed() {
        for (CameraListener2 listener : new ArrayList<>(listeners)) {
            listener.onCameraClosed2(this);
        }
    }

    void dispatchPictureTaken(byte[] data, Camera camera) {
        for (CameraListener2 listener : new ArrayList<>(listeners)) {
            listener.onPictureTaken2(this, data, camera);
        }
    }
}
