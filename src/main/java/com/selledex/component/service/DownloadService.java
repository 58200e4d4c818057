/*
 * Downloads an APK from a URL passed in the start intent and opens the package installer once that
 * download completes. onCreate registers a receiver for download-complete broadcasts and gets the
 * system DownloadManager. onStartCommand reads the URL and version extras and calls startDownload.
 * startDownload either enqueues a request into StoragePaths.downloadDir or, when the system
 * downloads provider is disabled, hands the URL to an ACTION_VIEW activity. The downloadId field
 * ties the enqueue to the receiver, and onDestroy unregisters that receiver.
 */
package com.selledex.component.service;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.selledex.component.R;

import java.io.File;

import unnamed.StoragePaths;
import unnamed.ToastUtils;

public class DownloadService extends Service {

    /**
     * Being a non-static inner class lets it read and reset the service's downloadId and use its
     * downloadManager directly.
     */
    class DownloadCompleteReceiver extends BroadcastReceiver {
        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {
            // The completion broadcast is system-wide, so comparing the carried id with the one
            // returned by enqueue ignores downloads started elsewhere.
            if (downloadId == intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)) {
                Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
                openApk(uri);
                // Resetting to -1 matters because startDownload only enqueues while the id is -1,
                // so a later start command can download again.
                downloadId = -1;
                stopSelf();
            }
        }
    }

    /**
     * The version is used only to build the file name, for example app name "Foo" and version
     * "1.2" give "Foo_v1.2.apk"; a missing extra concatenates as the text "null".
     */
    private String version, downloadUrl;

    /**
     * -1 means no download from this instance is pending; otherwise it holds the id returned by
     * enqueue.
     */
    private long downloadId = -1;
    private IntentFilter intentFilter;
    private DownloadCompleteReceiver downloadCompleteReceiver;
    private DownloadManager downloadManager;
    private DownloadManager.Request request;

    @Override
    public void onCreate() {
        super.onCreate();
        initDownload();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf();
        } else {
            downloadUrl = intent.getStringExtra("download_apk_url");
            // A missing or empty URL stops the service without touching storage or the download
            // manager.
            if (TextUtils.isEmpty(downloadUrl)) {
                stopSelf();
            } else {
                version = intent.getStringExtra("download_apk_version");
                startDownload();
            }
        }
        // START_NOT_STICKY means a killed process does not bring this service back without a new
        // start request.
        return Service.START_NOT_STICKY;
    }

    /**
     * Runs from onCreate, before any enqueue, so the receiver is already listening when the
     * completion broadcast arrives.
     */
    private void initDownload() {
        intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        downloadCompleteReceiver = new DownloadCompleteReceiver();
        registerReceiver(downloadCompleteReceiver, intentFilter);
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private void startDownload() {
        if (TextUtils.isEmpty(downloadUrl)) {
            ToastUtils.show(this, R.string.download_failure);
            stopSelf();

        } else {
            // A null or empty download directory is treated as unusable external storage, so the
            // user is told and the service stops.
            if (TextUtils.isEmpty(StoragePaths.downloadDir)) {
                ToastUtils.show(this, R.string.sd_card_cannot_use);
                stopSelf();

            } else {
                String apkFileName = getString(R.string.app_name) + "_v" + version + ".apk";
                File apkFile = new File(StoragePaths.downloadDir, apkFileName);
                // A leftover file with the same name is removed so the new download can be written
                // to the same destination.
                if (apkFile.exists() && apkFile.isFile()) {
                    apkFile.delete();
                }

                // Reads the enabled state of the system downloads provider package to decide
                // whether DownloadManager can be used at all.
                int state = getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");

                // the system download manager is disabled, so let a browser handle the download
                if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                        || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                        || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {

                    // Any failure to start the viewer is only logged, and the finally block stops
                    // the service either way, since there is no download to wait for.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        stopSelf();
                    }

                } else {
                    // While a download is pending, further start commands enqueue nothing, though
                    // they have already overwritten downloadUrl and version.
                    if (-1 == downloadId) {
                        try {
                            request = new DownloadManager.Request(Uri.parse(downloadUrl));
                            request.setTitle(apkFile.getName());
                            request.setDestinationUri(Uri.fromFile(apkFile));
                            // The returned id is what the completion broadcast carries, checked in
                            // the receiver.
                            downloadId = downloadManager.enqueue(request);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show(this, R.string.download_failure);
                            stopSelf();
                        }
                    }
                }
            }
        }
    }

    private void openApk(Uri uri) {
        // A null URI, meaning no downloaded file is available, launches nothing.
        if (null != uri) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is needed because the activity is started from a service context, and the
            // read grant lets the installer open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered in onCreate, so it must be unregistered here to avoid leaking
        // it past the service's life.
        if (null != downloadCompleteReceiver) {
            unregisterReceiver(downloadCompleteReceiver);
            request = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
