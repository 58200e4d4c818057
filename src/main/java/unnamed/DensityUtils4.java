package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Converts dp and sp to pixels with a context's density (see DensityUtils).
 */
public class DensityUtils4 {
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

    public static int dip2px(Context context, float value) {
        return Math.round(toPixels(context, value));
    }

    public static int dip2px(Context context, int value) {
        return Math.round(toPixels(context, value));
    }

    public static int dip2px(Context context, double value) {
        return Math.round(toPixels(context, value));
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

    public static int dp(Context context, float value) {
        return Math.round(toPixels(context, value));
    }

    public static int dp(Context context, int value) {
        return Math.round(toPixels(context, value));
    }

    public static int dp(Context context, double value) {
        return Math.round(toPixels(context, value));
    }

    public static int a(Context context, float value) {
        return Math.round(toPixels(context, value));
    }

    public static int a(Context context, int value) {
        return Math.round(toPixels(context, value));
    }

    public static int a(Context context, double value) {
        return Math.round(toPixels(context, value));
    }

    public static int dipToPx(Context context, float value) {
        return Math.round(toPixels(context, value));
    }

    public static int dipToPx(Context context, int value) {
        return Math.round(toPixels(context, value));
    }

    public static int dipToPx(Context context, double value) {
        return Math.round(toPixels(context, value));
    }

    public static float sp2px(Context context, float value) {
        return spToPixels(context, value);
    }

    public static float sp2px(Context context, int value) {
        return spToPixels(context, value);
    }

    public static float sp2px(Context context, double value) {
        return spToPixels(context, value);
    }

    public static float spToPx(Context context, float value) {
        return spToPixels(context, value);
    }

    public static float spToPx(Context context, int value) {
        return spToPixels(context, value);
    }

    public static float spToPx(Context context, double value) {
        return spToPixels(context, value);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }
}
