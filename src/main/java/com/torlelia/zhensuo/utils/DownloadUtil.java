/*
 * A lazily created singleton holding one OkHttpClient that streams a URL into a file and reports
 * progress, success or failure to an OnDownloadListener. download enqueues the call, so every
 * listener method runs on the OkHttp callback thread, not the caller's. The listener may be null,
 * in which case the file is still written with no notifications.
 */
package com.torlelia.zhensuo.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    public static volatile DownloadUtil instance;
    public final OkHttpClient client;

    public DownloadUtil() {
        client = new OkHttpClient();
    }

    public static DownloadUtil getInstance() {
        if (instance == null) {
            synchronized (DownloadUtil.class) {
                if (instance == null) {
                    instance = new DownloadUtil();
                }
            }
        }
        return instance;
    }


    public void download(final String url, final String dirPath, final String fileName, final OnDownloadListener downloadListener) {

        // Request.Builder.url throws for a malformed URL here, on the caller's thread, before
        // anything is enqueued.
        final Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 下载失败
                if (downloadListener != null) {
                    downloadListener.onDownloadFailed(e);
                }
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {

                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                File dir = new File(dirPath);
                // The directory is created before the status check, so it exists even when the
                // response fails.
                if (!dir.exists())
                    dir.mkdirs();
                File file = new File(dir, fileName);
                try {
                    is = response.body().byteStream();
                    // A non-success code goes through the catch block to onDownloadFailed. The
                    // output file is opened only after this check, so it is not created.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response.code());
                    }
                    // OkHttp reports -1 when the length is unknown. In that case progress is never
                    // reported, but the file is still written.
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percentage of bytes received. For example, 1024 of 4096 bytes gives 25.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        if (downloadListener != null && total > 0) {
                            downloadListener.onDownloading(progress);
                        }
                    }
                    fos.flush();
                    // 下载完成
                    if (downloadListener != null) {
                        // Success is reported after the flush, but before the streams are closed
                        // in finally.
                        downloadListener.onDownloadSuccess(file);
                    }
                } catch (Exception e) {
                    if (downloadListener != null) {
                        downloadListener.onDownloadFailed(e);
                    }
                } finally {
                    // Errors while closing are swallowed, since the listener has already been told
                    // the outcome.
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(File file);

        /**
         * 下载进度
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed(Exception e);
    }
}
