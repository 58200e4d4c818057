package unnamed;

import android.content.Context;
import android.content.Intent;

/** What the keep-alive service's foreground notification does when the user taps it. */
public interface KeepLiveCallback {
    void onNotificationClick(Context context, Intent intent);
}
