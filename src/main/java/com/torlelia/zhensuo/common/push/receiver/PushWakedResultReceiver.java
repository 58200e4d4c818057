/*
 * Reports JPush wake-ups. After the SDK's own onWake handling, a "report_status" statistics event
 * carrying the wake type is posted on a Handler 2 seconds later.
 */
package com.torlelia.zhensuo.common.push.receiver;

import android.content.Context;
import android.os.Handler;

import cn.jpush.android.service.WakedResultReceiver;

import com.selledex.statistics.StatisticsSDK;

import java.util.HashMap;

public class PushWakedResultReceiver extends WakedResultReceiver {

    /**
     * The no-argument Handler binds to the constructing thread's Looper, and the delayed report
     * runs there.
     */
    public Handler handler = new Handler();

    @Override
    public void onWake(Context context, int wakeType) {
        super.onWake(context, wakeType);
        // Scheduling errors are caught so the wake handling still completes.
        try {
            reportPullLive(wakeType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void reportPullLive(final int pullLiveType) {
        // Delayed by 2000 ms; a statistics failure inside run is only printed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, Object> lMap = new HashMap<>();
                    lMap.put("type", "pull_live");
                    lMap.put("pull_live_type", pullLiveType);
                    StatisticsSDK.onEventNow("report_status", lMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 2000);
    }
}
