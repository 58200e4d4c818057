/*
 * Runs a scan loop between the camera and a decode thread. The constructor starts the thread and
 * the preview. Each cycle then asks for one preview frame for the decode thread's handler and
 * keeps autofocus repeating on this handler. Results come back as messages: success hands the text
 * to the activity and pauses the loop until restart_preview, while failure asks for another frame.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.selledex.qrcode.CaptureActivity;
import com.selledex.qrcode.R;

/**
 * 扫描的处理类
 */

public final class CaptureHandler extends Handler {

    public State state;

    public CaptureActivity activity;
    public DecodeThread decodeThread = null;

    public CaptureHandler(CaptureActivity activity) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity);
        decodeThread.start();
        // Starting in SUCCESS lets restartPreviewAndDecode pass its guard for the first cycle.
        state = State.SUCCESS;
        // 开启预览
        CameraManager.get().startPreview();
        // 开始预览和解码
        restartPreviewAndDecode();
    }

    public void quitSynchronously() {
        // DONE is set first so a late auto_focus message no longer re-requests focus.
        state = State.DONE;
        CameraManager.get().stopPreview();
        decodeThread.getHandler().getLooper().quit();
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
        removeMessages(R.id.decode);
        removeMessages(R.id.auto_focus);
    }

    /**
     * Runs only from SUCCESS, so repeated calls don't queue extra frames.
     */
    public final void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            if (state == State.PREVIEW) {
                CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            state = State.SUCCESS;
            activity.handleDecode((String) message.obj);
        } else if (message.what == R.id.decode_failed) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    public enum State {

        PREVIEW, SUCCESS, DONE
    } // 扫描状态

}
