package unnamed;

import android.content.Context;

/**
 * Strings of the app's resources, read with the application context.
 */
public class ResourceUtils {
    public static String getString(int resId) {
        Context context = AppContextHolder.getInstance().getContext();
        if (context == null) {
            context = ScreenUtils.getContext();
        }
        return context == null ? "" : context.getString(resId);
    }
}
