package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;

/**
 * The back camera of the QR scanner: opens it on the preview surface, hands single preview frames
 * to the decoder and runs auto focus, and switches the torch.
 */
public final class CameraManager {

    private static CameraManager instance;

    private final Context context;
    private Camera camera;
    private Point cameraResolution;
    private boolean previewing;
    private Handler previewHandler;
    private int previewMessage;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return instance;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = bestPreviewSize(parameters);
            parameters.setPreviewSize(size.width, size.height);
            camera.setParameters(parameters);
            cameraResolution = new Point(size.width, size.height);
        }
    }

    /** The supported preview size closest to the screen's, in landscape terms. */
    private Camera.Size bestPreviewSize(Camera.Parameters parameters) {
        Point screen = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(screen);
        int longSide = Math.max(screen.x, screen.y);
        int shortSide = Math.min(screen.x, screen.y);
        Camera.Size best = parameters.getPreviewSize();
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            int diff = Math.abs(size.width - longSide) + Math.abs(size.height - shortSide);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        return best;
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            autoFocusHandler = null;
            previewing = false;
        }
    }

    /** The next preview frame goes to handler as message (obj: the frame; arg1, arg2: size). */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (previewHandler != null && cameraResolution != null) {
                        previewHandler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data)
                                .sendToTarget();
                        previewHandler = null;
                    }
                }
            });
        }
    }

    /** Focuses once; when done, message goes to handler after 1.5 s, so focusing repeats. */
    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusHandler = handler;
            autoFocusMessage = message;
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (autoFocusHandler != null) {
                            autoFocusHandler.sendMessageDelayed(autoFocusHandler.obtainMessage(autoFocusMessage), 1500L);
                            autoFocusHandler = null;
                        }
                    }
                });
            } catch (RuntimeException e) {
                // the camera cannot focus now; the next request tries again
            }
        }
    }

    public void openLight() {
        setTorch(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeLight() {
        setTorch(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setTorch(String mode) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }
}
