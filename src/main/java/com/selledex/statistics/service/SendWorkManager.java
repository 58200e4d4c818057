package com.selledex.statistics.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.selledex.statistics.StatisticsSDK;

/**
 * The delayed send of StatisticsSDK.startSendWork (Android 8.0 and later): sends the stored
 * events in batches.
 */
public class SendWorkManager extends Worker {

    public SendWorkManager(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        StatisticsSDK.sendAllByBatch();
        return Result.success();
    }
}
