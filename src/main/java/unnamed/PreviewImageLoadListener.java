package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torlelia.zhensuo.common.view.TopicCreateImageView;
import com.torlelia.zhensuo.module.topic.ui.EditCoverActivity;

/**
 * A picture before the operation that the cover page shows from the server: loaded, its tile can be
 * deleted; failed, it shows its retry. Confirm works again once no tile is loading.
 */
public class PreviewImageLoadListener extends SimpleImageLoadingListener {
    private final EditCoverActivity activity;
    private final TopicCreateImageView imageView;

    public PreviewImageLoadListener(EditCoverActivity activity, TopicCreateImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        imageView.getImageView().setImageBitmap(loadedImage);
        imageView.showDeleteAndHideProgressBar();
        EditCoverActivity.accessConfirmButton(activity).setEnabled(true);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        imageView.showDeleteAndHideProgressBar();
        imageView.showRetry();
        EditCoverActivity.accessConfirmButton(activity).setEnabled(true);
    }
}
