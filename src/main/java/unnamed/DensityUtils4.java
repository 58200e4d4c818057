package unnamed;

import android.content.Context;

/**
 * Converts dp and sp to pixels with a context's density (see DensityUtils).
 */
public class DensityUtils4 {
    public static int dip2px(Context context, float value) {
        return Math.round(DensityUtils.toPixels(context, value));
    }

    public static int dip2px(Context context, int value) {
        return Math.round(DensityUtils.toPixels(context, value));
    }

    public static int dip2px(Context context, double value) {
        return Math.round(DensityUtils.toPixels(context, value));
    }

    public static int dp2px(Context context, float value) {
        return Math.round(DensityUtils.toPixels(context, value));
    }

    public static int dp2px(Context context, int value) {
        return Math.round(DensityUtils.toPixels(context, value));
    }

    public static int dp2px(Context context, double value) {
        return Math.round(DensityUtils.toPixels(context, value));
    }

    public static int dpToPx(Context context, float value) {
        return Math.round(DensityUtils.toPixels(context, value));
    }

    public static int dpToPx(Context context, int value) {
        return Math.round(DensityUtils.toPixels(context, value));
    }

    public static int dpToPx(Context context, double value) {
        return Math.round(DensityUtils.toPixels(context, value));
    }

    public static int dp(Context context, float value) {
        return Math.round(DensityUtils.toPixels(context, value));
    }

    public static int dp(Context context, int value) {
        return Math.round(DensityUtils.toPixels(context, value));
    }

    public static int dp(Context context, double value) {
        return Math.round(DensityUtils.toPixels(context, value));
    }

    public static int dipToPx(Context context, float value) {
        return Math.round(DensityUtils.toPixels(context, value));
    }

    public static int dipToPx(Context context, int value) {
        return Math.round(DensityUtils.toPixels(context, value));
    }

    public static int dipToPx(Context context, double value) {
        return Math.round(DensityUtils.toPixels(context, value));
    }

    public static float sp2px(Context context, float value) {
        return DensityUtils.spToPixels(context, value);
    }

    public static float sp2px(Context context, int value) {
        return DensityUtils.spToPixels(context, value);
    }

    public static float sp2px(Context context, double value) {
        return DensityUtils.spToPixels(context, value);
    }

    public static float spToPx(Context context, float value) {
        return DensityUtils.spToPixels(context, value);
    }

    public static float spToPx(Context context, int value) {
        return DensityUtils.spToPixels(context, value);
    }

    public static float spToPx(Context context, double value) {
        return DensityUtils.spToPixels(context, value);
    }

    public static int getScreenWidth(Context context) {
        return DensityUtils.metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return DensityUtils.metrics(context).heightPixels;
    }
}
