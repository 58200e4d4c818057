/*
 * A started service that downloads an APK through the system DownloadManager and opens the
 * installer when the download finishes. onCreate registers the completion receiver and gets the
 * manager. onStartCommand reads the URL and version, and startDownload validates them, deletes any
 * existing file of the same name and enqueues a request. The receiver matches completion
 * broadcasts against downloadId, queries the result and calls installApk. If the system downloads
 * package is disabled, the URL is opened with ACTION_VIEW instead of being downloaded.
 */
package com.torlelia.zhensuo.utils;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;

import java.io.File;
import java.net.URI;

import unnamed.ImageCachePaths;
import unnamed.Logger2;

public class DownloadService extends Service {

    public String apkUrl;
    public String apkVersion;
    public DownloadCompleteReceiver downloadReceiver;
    public DownloadManager downloadManager;
    public DownloadManager.Request downloadRequest;
    /**
     * -1 means no download is in flight. The value is set from enqueue and reset by the completion
     * receiver.
     */
    public long downloadId = -1;
    public IntentFilter downloadFilter;

    public final void startDownload() {
        // An empty URL shows a failure toast and stops the service.
        if (TextUtils.isEmpty(apkUrl)) {
            ToastUtils2.showResToast(R.string.download_failure);
            stopSelf();
            return;
        }

        // With no download directory, the service toasts and stops before any file path is built.
        if (TextUtils.isEmpty(ImageCachePaths.downloadDirectory)) {
            ToastUtils2.showResToast(R.string.sd_card_cannot_use);
            stopSelf();
            return;
        }

        // For example, apkVersion "7.4.5" gives <app_name>_v7.4.5.apk, and a null version gives
        // <app_name>_vnull.apk.
        String fileName = getString(R.string.app_name) + "_v" + apkVersion + ".apk";
        File file = new File(ImageCachePaths.downloadDirectory, fileName);
        // The result of the delete is only logged; the code continues either way.
        if (file.exists() && file.isFile()) {
            //如果文件存在删除后重新下载
            if (file.delete()) {
                Logger2.log("return true");
            } else {
                Logger2.log("return false");
            }
        }

        // Any of the three disabled states counts as unavailable. The URL is then handed to
        // whatever activity handles ACTION_VIEW.
        int selectedEnabledSetting = getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
        boolean downloadAppDisabled = selectedEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                ||selectedEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
                ||selectedEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;
        if (downloadAppDisabled) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.apkUrl));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The service stops whether or not the activity started.
                stopSelf();
            }
            return;
        }

        // While a download is pending, a further start is a no-op, so nothing is enqueued twice.
        if (-1 != downloadId) {
            return;
        }

        try {
            downloadRequest = new DownloadManager.Request(Uri.parse(apkUrl));
            downloadRequest.setTitle(file.getName());
            downloadRequest.setDestinationUri(Uri.fromFile(file));
            // The returned id is what DownloadCompleteReceiver compares against.
            downloadId = downloadManager.enqueue(downloadRequest);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building or enqueuing the request toasts and stops, leaving
            // downloadId at -1.
            ToastUtils2.showResToast(R.string.download_failure);
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both the receiver and downloadManager are set here, before onStartCommand can reach
        // startDownload.
        registerDownloadReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null == downloadReceiver) {
            return;
        }

        try {
            // unregisterReceiver throws for a receiver that is not registered, so that case is
            // caught.
            unregisterReceiver(downloadReceiver);
        } catch (Exception e){
            //downloadReceiver has not been registered
        }
        downloadRequest = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every return path gives START_NOT_STICKY, so the system does not recreate a killed
        // service to redeliver a start.
        if (null == intent) {
            stopSelf();
            return START_NOT_STICKY;
        }
        apkUrl = intent.getStringExtra("download_apk_url");
        if (TextUtils.isEmpty(apkUrl)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        apkVersion = intent.getStringExtra("download_apk_version");
        startDownload();
        return START_NOT_STICKY;
    }

    public final void registerDownloadReceiver(){
        downloadFilter = new IntentFilter();
        downloadFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        downloadReceiver = new DownloadService.DownloadCompleteReceiver();
        registerReceiver(downloadReceiver, downloadFilter);
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
    }

    public class DownloadCompleteReceiver extends BroadcastReceiver {
        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Broadcasts for other download ids are ignored, and the service keeps running.
            if (downId == downloadId) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor c = downloadManager.query(query);

                if (c.moveToFirst()) {
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    // Only status 8 leads to install. Any other status still falls through to the
                    // reset and stop below.
                    if (8 == status) {
                        String localUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        installApk(localUri);
                    }
                }
                c.close();

                // Resetting lets a later start enqueue a new download.
                downloadId = -1;
                stopSelf();
            }
        }
    }

    public final void installApk(String localUri) {
        try {
            if (null != localUri) {
                // The local URI is a file: URI because the destination was set with Uri.fromFile,
                // so it converts to a File.
                File apkFile = new File(new URI(localUri));
                Intent install = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is required to start an activity from a Service context.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From Android N, a file: URI cannot be passed to another app. A FileProvider
                // content URI, with the package name as authority, plus a read grant is used
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //临时授予Uri权限
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    //通过FileProvider获取文件apkFile的uri信息
                    Uri fileUri = FileProvider.getUriForFile(this, getPackageName(), apkFile);
                    //intent根据uri来获取程序资源
                    install.setDataAndType(fileUri, "application/vnd.android.package-archive");
                } else {
                    install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                }
                startActivity(install);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
