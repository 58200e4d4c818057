package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.selledex.qrcode.CaptureActivity;
import com.selledex.qrcode.R;

import java.util.concurrent.CountDownLatch;

/**
 * The scanner's decoding thread: each preview frame is turned upright, cut to the scan box and
 * decoded; the text, or a failure, goes back to the activity's capture handler.
 */
public final class DecodeThread extends Thread {

    private final CaptureActivity activity;
    private final CountDownLatch ready = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(CaptureActivity activity) {
        this.activity = activity;
    }

    public Handler getHandler() {
        try {
            ready.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        final MultiFormatReader reader = new MultiFormatReader();
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.decode) {
                    decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        ready.countDown();
        Looper.loop();
    }

    private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
        // The camera delivers landscape frames; the scanner is portrait, so turn the luminance
        // plane by 90 degrees first.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        int rotatedWidth = height;
        int rotatedHeight = width;
        Result result = null;
        try {
            int left = Math.max(0, Math.min(activity.getCropLeft(), rotatedWidth - 1));
            int top = Math.max(0, Math.min(activity.getCropTop(), rotatedHeight - 1));
            int cropWidth = Math.min(activity.getCropWidth(), rotatedWidth - left);
            int cropHeight = Math.min(activity.getCropHeight(), rotatedHeight - top);
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, rotatedWidth, rotatedHeight,
                    left, top, cropWidth, cropHeight, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
        Handler captureHandler = activity.getHandler();
        if (captureHandler == null) {
            return;
        }
        if (result != null) {
            Message.obtain(captureHandler, R.id.decode_succeeded, result.getText()).sendToTarget();
        } else {
            Message.obtain(captureHandler, R.id.decode_failed).sendToTarget();
        }
    }
}
