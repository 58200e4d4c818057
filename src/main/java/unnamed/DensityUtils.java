package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Converts between dp, sp and pixels with the display's density (the app's context when given, the
 * system's otherwise). Callers use many names; each takes dp and answers pixels, or the reverse
 * for the px names.
 */
public class DensityUtils {
    static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    static float toPixels(Context context, double dp) {
        return (float) (dp * metrics(context).density);
    }

    static float toDp(Context context, double px) {
        return (float) (px / metrics(context).density);
    }

    static float spToPixels(Context context, double sp) {
        return (float) (sp * metrics(context).scaledDensity);
    }

    public static int dp2px(float value) {
        return Math.round(toPixels(null, value));
    }

    public static int dp2px(int value) {
        return Math.round(toPixels(null, value));
    }

    public static int dp2px(double value) {
        return Math.round(toPixels(null, value));
    }

    public static int dpToPx(float value) {
        return Math.round(toPixels(null, value));
    }

    public static int dpToPx(int value) {
        return Math.round(toPixels(null, value));
    }

    public static int dpToPx(double value) {
        return Math.round(toPixels(null, value));
    }

    public static int dip2px(float value) {
        return Math.round(toPixels(null, value));
    }

    public static int dip2px(int value) {
        return Math.round(toPixels(null, value));
    }

    public static int dip2px(double value) {
        return Math.round(toPixels(null, value));
    }

    public static int dp(float value) {
        return Math.round(toPixels(null, value));
    }

    public static int dp(int value) {
        return Math.round(toPixels(null, value));
    }

    public static int dp(double value) {
        return Math.round(toPixels(null, value));
    }

    public static int toPx(float value) {
        return Math.round(toPixels(null, value));
    }

    public static int toPx(int value) {
        return Math.round(toPixels(null, value));
    }

    public static int toPx(double value) {
        return Math.round(toPixels(null, value));
    }

    public static int dp2pxInt(float value) {
        return Math.round(toPixels(null, value));
    }

    public static int dp2pxInt(int value) {
        return Math.round(toPixels(null, value));
    }

    public static int dp2pxInt(double value) {
        return Math.round(toPixels(null, value));
    }

    public static int dpToPxInt(float value) {
        return Math.round(toPixels(null, value));
    }

    public static int dpToPxInt(int value) {
        return Math.round(toPixels(null, value));
    }

    public static int dpToPxInt(double value) {
        return Math.round(toPixels(null, value));
    }

    public static int toPixels(float value) {
        return Math.round(toPixels(null, value));
    }

    public static int toPixels(int value) {
        return Math.round(toPixels(null, value));
    }

    public static int toPixels(double value) {
        return Math.round(toPixels(null, value));
    }

    public static int dipToPixelSize(float value) {
        return Math.round(toPixels(null, value));
    }

    public static int dipToPixelSize(int value) {
        return Math.round(toPixels(null, value));
    }

    public static int dipToPixelSize(double value) {
        return Math.round(toPixels(null, value));
    }

    public static float dpToPxF(float value) {
        return toPixels(null, value);
    }

    public static float dpToPxF(int value) {
        return toPixels(null, value);
    }

    public static float dpToPxF(double value) {
        return toPixels(null, value);
    }

    public static float dp2pxFloat(float value) {
        return toPixels(null, value);
    }

    public static float dp2pxFloat(int value) {
        return toPixels(null, value);
    }

    public static float dp2pxFloat(double value) {
        return toPixels(null, value);
    }

    public static float dpToPxFloat(float value) {
        return toPixels(null, value);
    }

    public static float dpToPxFloat(int value) {
        return toPixels(null, value);
    }

    public static float dpToPxFloat(double value) {
        return toPixels(null, value);
    }

    public static float dp2pxF(float value) {
        return toPixels(null, value);
    }

    public static float dp2pxF(int value) {
        return toPixels(null, value);
    }

    public static float dp2pxF(double value) {
        return toPixels(null, value);
    }

    public static int dipToPx(float value) {
        return Math.round(toPixels(null, value));
    }

    public static int dipToPx(int value) {
        return Math.round(toPixels(null, value));
    }

    public static int dipToPx(double value) {
        return Math.round(toPixels(null, value));
    }

    public static float scaleToPx(float value) {
        return toPixels(null, value);
    }

    public static float scaleToPx(int value) {
        return toPixels(null, value);
    }

    public static float scaleToPx(double value) {
        return toPixels(null, value);
    }

    public static float toPxFloat(float value) {
        return toPixels(null, value);
    }

    public static float toPxFloat(int value) {
        return toPixels(null, value);
    }

    public static float toPxFloat(double value) {
        return toPixels(null, value);
    }

    public static float dpToPxPrecise(float value) {
        return toPixels(null, value);
    }

    public static float dpToPxPrecise(int value) {
        return toPixels(null, value);
    }

    public static float dpToPxPrecise(double value) {
        return toPixels(null, value);
    }

    public static float dipToPixels(float value) {
        return toPixels(null, value);
    }

    public static float dipToPixels(int value) {
        return toPixels(null, value);
    }

    public static float dipToPixels(double value) {
        return toPixels(null, value);
    }

    public static float dpToPxExact(float value) {
        return toPixels(null, value);
    }

    public static float dpToPxExact(int value) {
        return toPixels(null, value);
    }

    public static float dpToPxExact(double value) {
        return toPixels(null, value);
    }

    public static float px2dp(float value) {
        return toDp(null, value);
    }

    public static float px2dp(int value) {
        return toDp(null, value);
    }

    public static float px2dp(double value) {
        return toDp(null, value);
    }

    public static float pxToDp(float value) {
        return toDp(null, value);
    }

    public static float pxToDp(int value) {
        return toDp(null, value);
    }

    public static float pxToDp(double value) {
        return toDp(null, value);
    }

    public static float px2dip(float value) {
        return toDp(null, value);
    }

    public static float px2dip(int value) {
        return toDp(null, value);
    }

    public static float px2dip(double value) {
        return toDp(null, value);
    }

    public static int dp2px(Context context, float value) {
        return Math.round(toPixels(context, value));
    }

    public static int dp2px(Context context, int value) {
        return Math.round(toPixels(context, value));
    }

    public static int dp2px(Context context, double value) {
        return Math.round(toPixels(context, value));
    }

    public static int dpToPx(Context context, float value) {
        return Math.round(toPixels(context, value));
    }

    public static int dpToPx(Context context, int value) {
        return Math.round(toPixels(context, value));
    }

    public static int dpToPx(Context context, double value) {
        return Math.round(toPixels(context, value));
    }

    public static float dipToPx(Context context, float value) {
        return toPixels(context, value);
    }

    public static float dipToPx(Context context, int value) {
        return toPixels(context, value);
    }

    public static float dipToPx(Context context, double value) {
        return toPixels(context, value);
    }

    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtils.getStatusBarHeight(context);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }
}
