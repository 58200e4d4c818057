package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torlelia.zhensuo.module.topic.ui.BaseCropActivity;

/**
 * The photo that the crop screen (BaseCropActivity) loads: once loaded it goes into the crop view;
 * a photo that can't be read closes the screen.
 */
public class CropImageLoadingListener extends SimpleImageLoadingListener {
    private final BaseCropActivity activity;

    public CropImageLoadingListener(BaseCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        BaseCropActivity.getCropImageView(activity).setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        LogUtil.log(BaseCropActivity.getTag(activity), "load failed: " + imageUri);
        activity.finish();
    }
}
