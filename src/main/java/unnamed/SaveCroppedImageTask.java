package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;

import com.torlelia.zhensuo.module.topic.ui.BaseCropActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The crop screen's save (BaseCropActivity): writes the cropped picture over the photo's file
 * (picPath, which the screen hands back), then tells the screen's handler that the crop is saved
 * (message 1025).
 */
public class SaveCroppedImageTask implements Runnable {
    private final BaseCropActivity activity;
    private final Bitmap bitmap;

    public SaveCroppedImageTask(BaseCropActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try (OutputStream out = new FileOutputStream(activity.picPath)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("compress returned false");
            }
        } catch (Exception e) {
            LogUtil.log(BaseCropActivity.getTag(activity), "save failed: " + e);
            // As the screen does when the crop itself fails: the overlay goes and it closes with no result.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.setLoading(false);
                    activity.finish();
                }
            });
            return;
        }
        // The screen clears its handler when it is destroyed; then nobody waits for the message.
        Handler handler = BaseCropActivity.getHandler();
        if (handler != null) {
            handler.sendEmptyMessage(1025);
        }
    }
}
