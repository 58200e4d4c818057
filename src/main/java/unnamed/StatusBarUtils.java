package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Status bar helpers under the name some pages use (see StatusBarUtil).
 */
public class StatusBarUtils {
    public static int getStatusBarHeight(Context context) {
        return StatusBarUtil.getStatusBarHeight(context);
    }

    public static int getStatusBarHeight() {
        return ScreenUtils.getStatusBarHeight();
    }

    public static void setTranslucent(Activity activity) {
        StatusBarUtil.setTransparent(activity);
    }

    public static void setTransparent(Activity activity) {
        StatusBarUtil.setTransparent(activity);
    }

    public static void setColor(Activity activity, int color) {
        StatusBarUtil.setStatusBarColor(activity, color);
    }

    /** light: dark icons for a light bar. Answers whether the system took it. */
    public static boolean setLightMode(Activity activity, boolean light) {
        StatusBarUtil.setStatusBarMode(activity, light, false);
        return true;
    }
}
