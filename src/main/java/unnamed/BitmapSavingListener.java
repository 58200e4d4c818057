/*
 * Saves each image that the universal image loader finishes loading as a PNG file and reports that
 * file through a single abstract callback. On success, the loader callback builds a path in
 * ImageCachePaths.cacheDirectory, naming the file with HashCodeFileNameGenerator2. It then hands a
 * BitmapSaveTask to BackgroundTaskRunner. That task compresses the bitmap and posts the outcome
 * back with runOnMainThread. A failed or cancelled load, or an empty cache directory, reports a
 * null file instead.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Subclasses implement only onLoadingComplete(File). A null file means the loader failed or was
 * cancelled, no cache directory was set, or the write did not succeed.
 */
public abstract class BitmapSavingListener implements ImageLoadingListener {

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // With one argument this resolves to the abstract File overload, not the loader's
        // three-argument callback, so a failed load reports null.
        onLoadingComplete(null);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // With no cache directory there is nowhere to write. Null is reported at once on the
        // calling thread and nothing is saved.
        if (TextUtils.isEmpty(ImageCachePaths.cacheDirectory)) {
            onLoadingComplete(null);
            return;
        }
        makeFile(imageUri, loadedImage);

    }

    private void makeFile(String imageUri, Bitmap loadedImage) {
        // The name depends only on the URI. Loading the same URI again truncates and rewrites the
        // same file.
        String fileName = new HashCodeFileNameGenerator2().generate(imageUri);
        File dir = new File(ImageCachePaths.cacheDirectory);
        File file = new File(dir.getAbsolutePath() + "/" + fileName);
        saveBmpToPath(loadedImage, file);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        onLoadingComplete(null);
    }

    public void saveBmpToPath(final Bitmap bitmap, final File file) {

        // The compress and write run inside the task handed to BackgroundTaskRunner. The subclass
        // hears the outcome later through onLoadingComplete(File), not when this method returns.
        BackgroundTaskRunner.runInBackground(new BitmapSaveTask(this, bitmap, file));
    }

    public abstract void onLoadingComplete(File file);

    public class BitmapSaveTask implements Runnable {
        private final BitmapSavingListener savingListener;
        private final Bitmap bitmap;
        private final File file;

        BitmapSaveTask(BitmapSavingListener savingListener, Bitmap bitmap, File file) {
            this.savingListener = savingListener;
            this.bitmap = bitmap;
            this.file = file;
        }

        @Override
        public void run() {
            // A null input gives no callback. A failed compress or an exception reports a null
            // file to the listener.
            if (bitmap == null || file == null)
                return;


            OutputStream outStream = null;
            try {
                outStream = new FileOutputStream(file);
                // PNG is lossless, so the quality argument 100 is ignored. A false return means
                // nothing usable was written, and the else branch reports null.
                boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.flush();
                if (compressed) {
                    file.getAbsolutePath();

                    // Success reports the written file through SaveCompleteNotifier, which reads
                    // the file from this task. It is posted with runOnMainThread, the same way the
                    // failure path is.
                    BackgroundTaskRunner.runOnMainThread(new SaveCompleteNotifier(this));
                } else {
                    notifyFailure();
                }

            } catch (Exception e) {
                e.printStackTrace();
                notifyFailure();
            } finally {
                // Closing in finally releases the stream whether compress succeeded, returned
                // false or threw. A close error is only logged and does not change the callback
                // already posted.
                try {
                    if (outStream != null) {
                        outStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        private void notifyFailure() {
            BackgroundTaskRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    savingListener.onLoadingComplete((File) null);
                }
            });
        }

        private class SaveCompleteNotifier implements Runnable {

            private final BitmapSaveTask task;

            SaveCompleteNotifier(BitmapSaveTask task) {
                this.task = task;
            }

            @Override
            public void run() {
                task.savingListener.onLoadingComplete(task.file);
            }
        }
    }


}
