package com.torlelia.zhensuo.module.kyc.ui;

/**
 * Hides the loading indicator that FaceEyelidsShareActivity showed before SaveShareTask started.
 */
public class HideLoadingRunnable implements Runnable {

    public final SaveShareTask task;

    public HideLoadingRunnable(SaveShareTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.dismissLD();
    }
}
