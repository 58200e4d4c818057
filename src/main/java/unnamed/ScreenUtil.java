package unnamed;

import android.content.Context;

/**
 * Screen width under the name some card providers use (see ScreenUtils).
 */
public class ScreenUtil {
    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static float getScreenWidthFloat() {
        return ScreenUtils.getScreenWidthFloat();
    }
}
