package unnamed;

import android.app.Activity;
import android.view.Window;

import androidx.core.content.ContextCompat;

/**
 * Colours the status bar of an album screen.
 */
public class StatusBarHelper {

    public static void setStatusBarColor(Activity activity, int colorResId) {
        Window window = activity.getWindow();
        if (window != null) {
            window.setStatusBarColor(ContextCompat.getColor(activity, colorResId));
        }
    }
}
