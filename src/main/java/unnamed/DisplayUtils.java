package unnamed;

import android.content.Context;

/**
 * Pixel sizes under the name some face pages use (see DensityUtils and ScreenUtils).
 */
public class DisplayUtils {
    public static int dpToPx(float dp) {
        return DensityUtils.dp2px(dp);
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getNavigationBarHeight(Context context) {
        return ScreenUtils.getNavigationBarHeight();
    }
}
