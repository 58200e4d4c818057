/*
 * Runs after a bitmap is saved: recycles it if the task asked for that, then passes the file path
 * to FaceSelectActivity.onPathSaved.
 */
package com.torlelia.zhensuo.module.kyc.ui;

public class PathCallback implements Runnable {

    public final SaveBitmapTask task;
    public final String path;

    @Override
    public void run() {
        if (task.recycle) {
            task.bitmap.recycle();
        }
        FaceSelectActivity.onPathSaved(task.activity, path);
    }

    public PathCallback(final SaveBitmapTask saveBitmapTask, final String path) {
        this.task = saveBitmapTask;
        this.path = path;
    }
}
