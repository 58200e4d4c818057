/*
 * Writes a captured share bitmap to the activity's shareFile on a worker thread, then hands
 * control back to the UI thread. On success it posts shareToPlatform. After any outcome it posts
 * HideLoadingRunnable, which is queued after the share call.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.graphics.Bitmap;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveShareTask implements Runnable {
    public final FaceEyelidsShareActivity activity;
    public final Bitmap bitmap;
    public final String platform;
    public final String channelName;

    /**
     * The platform key and the localized channel name are kept only so they can be passed back
     * unchanged to shareToPlatform.
     */
    public SaveShareTask(FaceEyelidsShareActivity activity, Bitmap bitmap, String platform, String channelName) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.platform = platform;
        this.channelName = channelName;
    }

    @Override
    public void run() {
        FileOutputStream fos = null;
        try {
            // The target path comes from prepareShareImage, which must have run before this task
            // starts.
            fos = new FileOutputStream(FaceEyelidsShareActivity.getShareFile(activity));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            // shareToPlatform is posted only after the flush succeeds, so it never sees an
            // unwritten file.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FaceEyelidsShareActivity.callShareToPlatform(activity, platform, channelName);
                }
            });
        } catch (FileNotFoundException e) {
            // On a failed open or write no share is posted, and the error toast path runs instead.
            e.printStackTrace();
            activity.onError();
        } catch (IOException e) {
            e.printStackTrace();
            activity.onError();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Posted in the innermost finally, so it runs even if closing the stream fails.
                activity.runOnUiThread(new HideLoadingRunnable(this));
            }
        }
    }

}
