package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Status bar helpers under the name the web pages use (see StatusBarUtil).
 */
public class ScreenUtils2 {
    public static int getStatusBarHeight(Context context) {
        return StatusBarUtil.getStatusBarHeight(context);
    }

    public static void setupStatusBar(Activity activity) {
        StatusBarUtil.setStatusBar(activity);
    }
}
