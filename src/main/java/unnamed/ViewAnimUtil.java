package unnamed;

import android.view.View;

/**
 * Click helpers for views.
 */
public class ViewAnimUtil {

    /**
     * Gives every view the same listener, which ignores a click that follows the last accepted
     * click on any of these views within intervalMillis.
     */
    public static void setThrottleClickListener(View[] views, final long intervalMillis, final View.OnClickListener listener) {
        if (views == null || listener == null) {
            return;
        }
        View.OnClickListener throttled = new View.OnClickListener() {
            private long lastClickTime;

            @Override
            public void onClick(View v) {
                long now = android.os.SystemClock.elapsedRealtime();
                if (now - lastClickTime < intervalMillis) {
                    return;
                }
                lastClickTime = now;
                listener.onClick(v);
            }
        };
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(throttled);
            }
        }
    }
}
