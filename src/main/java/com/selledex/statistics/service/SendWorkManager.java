package com.selledex.statistics.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.selledex.statistics.StatisticsSDK;

/**
 * The delayed send of StatisticsSDK.startSendWork (Android 8.0 and later): sends the stored
 * events in batches, on the main thread as the service of earlier versions does (the async HTTP
 * client answers on the thread's looper, which WorkManager's worker thread lacks).
 */
public class SendWorkManager extends Worker {

    public SendWorkManager(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        new Handler(Looper.getMainLooper()).post(StatisticsSDK::sendAllByBatch);
        return Result.success();
    }
}
