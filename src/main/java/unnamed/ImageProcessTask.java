package unnamed;

import android.view.ViewGroup;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.TopicCreateImageView;
import com.torlelia.zhensuo.ui.TopicCreateActivity;

import java.util.concurrent.CountDownLatch;

/**
 * Brings the composer's newest picture (the thumbnail added after it started) to the upload's
 * size, off the main thread, so a camera photo goes up as small as a picked one.
 */
public class ImageProcessTask implements Runnable {
    private final TopicCreateActivity activity;

    public ImageProcessTask(TopicCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final String[] path = new String[1];
        final CountDownLatch added = new CountDownLatch(1);
        activity.runOnUiThread(() -> {
            ViewGroup images = activity.findViewById(R.id.layout_topic_create_images);
            for (int i = images.getChildCount() - 1; i >= 0 && path[0] == null; i--) {
                if (images.getChildAt(i) instanceof TopicCreateImageView) {
                    path[0] = ((TopicCreateImageView) images.getChildAt(i)).getFilePath();
                }
            }
            added.countDown();
        });
        try {
            added.await();
            if (path[0] != null) {
                BitmapUtils.compressToFile(path[0], path[0]);
            }
        } catch (Exception e) {
            activity.runOnUiThread(activity::showCreateFailed);
        }
    }
}
