/*
 * Extracts a named asset archive into the app's external "assets" files directory on a background
 * thread and reports start and end through a callback that is held only weakly. onPreExecute calls
 * onStartTask. doInBackground hands the target path to ZipUtils.deleteFile and then unzips.
 * onPostExecute passes the Boolean result to onEndTask. Whenever the callback has already been
 * collected, that step does nothing.
 */
package com.torlelia.zhensuo.module.kyc.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.lang.ref.WeakReference;

import unnamed.ZipUtils;

public class UnzipTask extends AsyncTask<String, Void, Boolean> {

    public interface IUnzipViewCallback {
        Context getContext();

        void onStartTask();

        void onEndTask(boolean success);
    }

    /**
     * Weak, so a pending task does not keep the callback or its Context reachable; every step
     * re-reads it and must expect null.
     */
    public WeakReference<IUnzipViewCallback> callbackRef;

    public UnzipTask(IUnzipViewCallback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public Boolean doInBackground(String... params) {
        IUnzipViewCallback callback = callbackRef.get();
        if (callback == null) return false;
        String fileName = params[0];
        // Only params[0] is read; it names both the asset to unzip and the entry under outputDir
        // that is deleted first.
        File outputDir = callback.getContext().getExternalFilesDir("assets");
        ZipUtils.deleteFile(new File(outputDir, fileName));
        try {
            ZipUtils.unzipAsset(callback.getContext().getAssets(), fileName, outputDir.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void onPreExecute() {
        IUnzipViewCallback callback = callbackRef.get();
        if (callback == null) return;
        callback.onStartTask();
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(Boolean isSuccess) {
        super.onPostExecute(isSuccess);
        IUnzipViewCallback callback = callbackRef.get();
        if (callback == null) return;
        callback.onEndTask(isSuccess);
    }
}
