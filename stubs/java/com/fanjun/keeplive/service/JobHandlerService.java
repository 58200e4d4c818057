// Stand-in for KeepLive's job service (com.fanjun.keeplive), not served: a scheduled job that only
// keeps the process around, so each job ends at once.
package com.fanjun.keeplive.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class JobHandlerService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
