package com.selledex.statistics.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.selledex.statistics.StatisticsSDK;

/**
 * Sends the stored events (StatisticsSDK.startSendService). StatisticsSDK stops the service when
 * the last batch has finished.
 */
public class SendService extends Service {

    private static final String CHANNEL_ID = "statistics_send";
    private static final int NOTIFICATION_ID = 1001;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started with startForegroundService from Android 8.0 on, so it has to go foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_MIN));
            Notification notification = new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(getApplicationInfo().icon)
                    .build();
            startForeground(NOTIFICATION_ID, notification);
        }
        StatisticsSDK.sendAllByBatch();
        return START_NOT_STICKY;
    }
}
