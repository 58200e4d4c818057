package com.torlelia.zhensuo.module.kyc.ui;

import android.graphics.Bitmap;

import java.nio.Buffer;

import unnamed.BitmapFileSaver;
import unnamed.CameraFrame;

/**
 * Runs on the GL thread: captures the simulated face, saves it and hands the picture's path to the
 * page for the tab. Nothing is sent when the renderer has no frame.
 */
public class ShareCaptureRunnable implements Runnable {
    private final FaceImitatePlasticNewActivity activity;
    private final int tab;

    public ShareCaptureRunnable(FaceImitatePlasticNewActivity activity, int tab) {
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public void run() {
        if (activity.effectSdk == null) {
            return;
        }
        CameraFrame frame = activity.effectSdk.capture();
        if (frame == null || frame.getWidth() == 0 || frame.getHeight() == 0 || frame.getBuffer() == null) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(((Buffer) frame.getBuffer()).position(0));
        activity.sendShapeChange(BitmapFileSaver.save(bitmap), tab);
    }
}
