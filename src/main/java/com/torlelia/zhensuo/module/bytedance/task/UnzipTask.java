/*
 * Unzips an asset archive off the main thread and reports to a weakly held callback. onPreExecute
 * calls onStartTask, doInBackground deletes any earlier copy and unzips the named asset into the
 * external files "assets" directory, and onPostExecute passes the true/false result to onEndTask.
 */
package com.torlelia.zhensuo.module.bytedance.task;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.lang.ref.WeakReference;

import unnamed.ZipUtils;

/**
 * 自动解压assets中的包到sdcard中
 */
public class UnzipTask extends AsyncTask<String, Void, Boolean> {


    public interface IUnzipViewCallback {

        void onEndTask(boolean isCopyFinish);

        void onStartTask();

        Context getContext();
    }

    /**
     * Weak so the running task does not keep the callback alive; every use checks get() for null.
     */
    public WeakReference<IUnzipViewCallback> callbackRef;


    public UnzipTask(IUnzipViewCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public Boolean doInBackground(String... strings) {
        IUnzipViewCallback callback = callbackRef.get();
        if (callback == null) {
            return false;
        }
        // Only the first argument is used, as both the asset name and the target name.
        final String resourceURI = strings[0];
        final File dst = callback.getContext().getExternalFilesDir("assets");

        File dstFile = new File(dst, resourceURI);
        //删除旧的资源
        ZipUtils.deleteFile(dstFile);

        //解压到指定目录
        try {
            ZipUtils.unzipAssetFile(callback.getContext().getAssets(), resourceURI, dst.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            // Any extraction failure becomes false instead of propagating.
            return false;
        }
        return true;
    }

    @Override
    public void onPostExecute(Boolean integer) {
        super.onPostExecute(integer);
        IUnzipViewCallback callback = callbackRef.get();
        if (callback == null) {
            return;
        }
        callback.onEndTask(integer);
    }

    @Override
    public void onPreExecute() {
        IUnzipViewCallback callback = callbackRef.get();
        if (callback == null) {
            return;
        }
        callback.onStartTask();

        super.onPreExecute();

    }
}
