package unnamed;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window set-up for full-screen pages (the launch video): the status bar is hidden and the
 * screen stays on while the page shows.
 */
public class WindowUtils {
    public static void setupWindow(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
