/*
 * Receives camera preview frames and forwards one to a registered Handler as a message whose
 * arguments are the preview width and height from CameraManager and whose object is the raw frame
 * bytes. A handler set through setHandler serves a single frame, so callers must set it again for
 * each frame they want.
 */
package unnamed;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class CameraPreviewCallback implements Camera.PreviewCallback {
    public static final String TAG = CameraPreviewCallback.class.getSimpleName();

    public final CameraManager cameraManager;
    public final boolean oneShot;
    public Handler handler;
    public int handlerMessageId;

    public CameraPreviewCallback(CameraManager cameraManager, boolean oneShot) {
        this.cameraManager = cameraManager;
        this.oneShot = oneShot;
    }

    public void setHandler(Handler handler, int handlerMessageId) {
        this.handler = handler;
        this.handlerMessageId = handlerMessageId;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point point = this.cameraManager.getPreviewSize();

        if (!oneShot) {
            camera.setPreviewCallback(null);
        }
        if (handler != null) {
            Message message = handler.obtainMessage(this.handlerMessageId, point.x, point.y, data);
            message.sendToTarget();
            // Later frames are only logged until setHandler is called again.
            handler = null;
        }  else {
            Log.d(TAG, "Got preview callback, but no handler for it");
        }
    }
}
