/*
 * Writes a bitmap as a PNG file named faceAnalysis.png into a given directory, replacing any
 * earlier file of that name. On success, it queues a PathCallback through BackgroundTaskRunner to
 * hand the path on.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import unnamed.BackgroundTaskRunner;

public class SaveBitmapTask implements Runnable {

    public final FaceSelectActivity activity;
    public final Bitmap bitmap;
    public final File directory;
    public final boolean recycle;

    @Override
    public void run() {
        // Null bitmap or directory ends the task silently, with no file written and no callback.
        if (bitmap == null || directory == null) return;
        File file = new File(directory, "faceAnalysis.png");
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect.
            boolean success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            // A failed compress sends no callback, so the bitmap is also never recycled by this
            // task.
            if (success) {
                String path = file.getAbsolutePath();
                // Recycling is left to the callback so the bitmap stays valid until the file is
                // written.
                BackgroundTaskRunner.execute(new PathCallback(this, path));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed here even when writing throws.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public SaveBitmapTask(final FaceSelectActivity activity,
                   final Bitmap bitmap,
                   final File directory,
                   final boolean recycle) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.directory = directory;
        this.recycle = recycle;
    }
}
