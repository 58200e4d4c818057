package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scanner after five minutes without a scan, so the camera is not left on.
 */
public final class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    /** Something happened: the five minutes start again. */
    public void onActivity() {
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    public void shutdown() {
        handler.removeCallbacks(finisher);
    }
}
