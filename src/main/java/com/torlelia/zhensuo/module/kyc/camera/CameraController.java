package com.torlelia.zhensuo.module.kyc.camera;

import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import com.torlelia.zhensuo.module.kyc.camera.size.AspectRatio;
import com.torlelia.zhensuo.module.kyc.camera.size.PreviewImpl;

import java.io.IOException;
import java.util.List;

/**
 * Drives one device camera (android.hardware.Camera) for a CameraView: opens the camera that
 * faces the asked way, sizes the preview and the picture to the asked ratio, shows the preview on
 * the view's surface and takes pictures. Pages that release the camera themselves use mCamera.
 */
public class CameraController {
    public Camera mCamera;
    private final CameraView cameraView;
    private final PreviewImpl preview;
    private int cameraId = -1;
    private boolean previewing;

    public CameraController(CameraView cameraView, PreviewImpl preview) {
        this.cameraView = cameraView;
        this.preview = preview;
        preview.setCallback(new PreviewImpl.Callback() {
            @Override
            public void onSurfaceChanged() {
                if (mCamera != null) {
                    startPreview();
                }
            }
        });
    }

    /** Opens the camera and starts its preview; false when the device has no such camera. */
    public boolean open() {
        if (mCamera != null) {
            return true;
        }
        cameraId = findCamera(cameraView.getFacing());
        if (cameraId < 0) {
            return false;
        }
        try {
            mCamera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            e.printStackTrace();
            mCamera = null;
            return false;
        }
        applyParameters();
        cameraView.dispatchCameraOpened();
        if (preview.isReady()) {
            startPreview();
        }
        return true;
    }

    public void close() {
        if (mCamera == null) {
            return;
        }
        if (previewing) {
            mCamera.stopPreview();
            previewing = false;
        }
        mCamera.setPreviewCallback(null);
        mCamera.release();
        mCamera = null;
        cameraView.dispatchCameraClosed();
    }

    public boolean isOpened() {
        return mCamera != null;
    }

    /** Starts the preview again (after a picture froze it). */
    public void startPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            if (preview.getSurfaceTexture() != null) {
                mCamera.setPreviewTexture(preview.getSurfaceTexture());
            } else if (preview.getSurfaceHolder() != null) {
                mCamera.setPreviewDisplay(preview.getSurfaceHolder());
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        mCamera.startPreview();
        previewing = true;
    }

    /** Takes a picture: the preview stops on the shot and the view's listeners get its JPEG bytes. */
    public void takePicture() {
        if (mCamera == null || !previewing) {
            return;
        }
        previewing = false;
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                cameraView.dispatchPictureTaken(data, camera);
            }
        });
    }

    /** Sizes preview and picture to the view's ratio (the largest of that ratio, else the largest). */
    public void applyParameters() {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        AspectRatio ratio = cameraView.getAspectRatio();
        Camera.Size previewSize = pickSize(parameters.getSupportedPreviewSizes(), ratio);
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        Camera.Size pictureSize = pickSize(parameters.getSupportedPictureSizes(), ratio);
        if (pictureSize != null) {
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int orientation = displayOrientation(info);
        parameters.setRotation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (info.orientation + displayRotation()) % 360
                : (info.orientation - displayRotation() + 360) % 360);
        mCamera.setParameters(parameters);
        mCamera.setDisplayOrientation(orientation);
    }

    private static Camera.Size pickSize(List<Camera.Size> sizes, AspectRatio ratio) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        Camera.Size largest = null;
        for (Camera.Size size : sizes) {
            if (largest == null || size.width * size.height > largest.width * largest.height) {
                largest = size;
            }
            if (ratio != null && ratio.matches(size.width, size.height)
                    && (best == null || size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        return best != null ? best : largest;
    }

    private int displayRotation() {
        WindowManager windowManager = (WindowManager) cameraView.getContext().getSystemService(android.content.Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    private int displayOrientation(Camera.CameraInfo info) {
        int degrees = displayRotation();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private static int findCamera(int facing) {
        int wanted = facing == CameraView.FACING_FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return i;
            }
        }
        return count > 0 ? 0 : -1;
    }
}
