package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

/**
 * Records main-thread stalls: the main looper's messages are timed through its message logging,
 * and each one that runs longer than the config's threshold is logged with its duration.
 */
public class AppMonitor {
    private final AppMonitorConfig config;

    private AppMonitor(AppMonitorConfig config) {
        this.config = config;
    }

    public static AppMonitor create(Context context, AppMonitorConfig config) {
        return new AppMonitor(config);
    }

    public void start() {
        Looper.getMainLooper().setMessageLogging(new Printer() {
            private long dispatchStart;

            @Override
            public void println(String x) {
                if (x.startsWith(">>>>> Dispatching")) {
                    dispatchStart = SystemClock.uptimeMillis();
                } else if (x.startsWith("<<<<< Finished") && dispatchStart > 0) {
                    long cost = SystemClock.uptimeMillis() - dispatchStart;
                    dispatchStart = 0;
                    if (cost > config.getBlockThresholdMillis()) {
                        LogUtil.log("AppMonitor", "main thread blocked " + cost + "ms: " + x);
                    }
                }
            }
        });
    }
}
