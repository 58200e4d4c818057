package unnamed;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.torlelia.zhensuo.module.bytedance.camera.CameraListener;

import java.util.List;

/**
 * The camera of the effect pages: opens the front (1) or back (0) camera, picks a preview size,
 * and streams the preview into an external (OES) texture that the GL thread updates each frame.
 * Methods other than the constructor run on the GL thread.
 */
public class CameraHelper {
    private static final int WANTED_WIDTH = 1280;
    private static final int WANTED_HEIGHT = 720;

    private final Context context;
    private Camera camera;
    private int facing = 1;
    private int orientation;
    private int previewWidth;
    private int previewHeight;
    private int textureId = -1;
    private SurfaceTexture surfaceTexture;
    private float[] fov = new float[]{0f, 0f};

    public CameraHelper(Context context) {
        this.context = context;
    }

    /** Opens the camera facing front (1) or back (0); the listener hears how it went. */
    public void openCamera(int cameraFacing, CameraListener listener) {
        releaseCamera();
        facing = cameraFacing;
        int wanted = cameraFacing == 1 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        try {
            int id = -1;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == wanted) {
                    id = i;
                    break;
                }
            }
            if (id == -1) {
                if (listener != null) listener.onOpenFail();
                return;
            }
            camera = Camera.open(id);
            orientation = info.orientation;
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                previewWidth = size.width;
                previewHeight = size.height;
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(parameters);
            fov = new float[]{parameters.getHorizontalViewAngle(), parameters.getVerticalViewAngle()};
            if (listener != null) listener.onOpenSuccess();
        } catch (RuntimeException e) {
            Logger2.log("CameraHelper: camera not opened, " + e.getMessage());
            releaseCamera();
            if (listener != null) listener.onOpenFail();
        }
    }

    public void switchCamera(int cameraFacing, CameraListener listener) {
        stopPreview();
        openCamera(cameraFacing, listener);
    }

    /** The preview size closest to 1280x720. */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = sizes.get(0);
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            long diff = Math.abs((long) size.width * size.height - (long) WANTED_WIDTH * WANTED_HEIGHT);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    /** Streams the preview into a new OES texture; frames are announced to the listener. */
    public void startPreview(SurfaceTexture.OnFrameAvailableListener listener) throws java.io.IOException {
        if (camera == null) {
            return;
        }
        if (textureId == -1) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            textureId = ids[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(listener);
        camera.setPreviewTexture(surfaceTexture);
        camera.startPreview();
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
            releaseCamera();
        }
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void releaseTexture() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
    }

    public void updateTexImage() {
        if (surfaceTexture != null) {
            surfaceTexture.updateTexImage();
        }
    }

    public boolean isCameraOpened() {
        return camera != null;
    }

    public int getTextureId() {
        return textureId;
    }

    public long getTimestamp() {
        return surfaceTexture == null ? 0 : surfaceTexture.getTimestamp();
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    /** The sensor's rotation against the screen, in degrees. */
    public int getOrientation() {
        return orientation;
    }

    /** 1 for the front camera, 0 for the back one. */
    public int getCameraPosition() {
        return facing;
    }

    /** The front camera's picture is mirrored. */
    public boolean isMirrored() {
        return facing == 1;
    }

    /** Horizontal and vertical view angles, in degrees. */
    public float[] getFov() {
        return fov;
    }
}
