package unnamed;

import android.graphics.Bitmap;

import com.torlelia.zhensuo.module.topic.ui.BaseCropActivity;

import java.io.FileOutputStream;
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
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            LogUtil.log(BaseCropActivity.getTag(activity), "save failed: " + e);
        }
        BaseCropActivity.getHandler().sendEmptyMessage(1025);
    }
}
