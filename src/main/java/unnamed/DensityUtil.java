package unnamed;

import android.content.Context;
import android.content.res.Resources;

/**
 * Converts dp and sp to pixels (see DensityUtils).
 */
public class DensityUtil {
    /** The screen's width in pixels. */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    /** The screen's height in pixels. */
    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    public static int dp2px(float value) {
        return Math.round(DensityUtils.toPixels(null, value));
    }

    public static int dp2px(int value) {
        return Math.round(DensityUtils.toPixels(null, value));
    }

    public static int dp2px(double value) {
        return Math.round(DensityUtils.toPixels(null, value));
    }

    public static int dpToPx(float value) {
        return Math.round(DensityUtils.toPixels(null, value));
    }

    public static int dpToPx(int value) {
        return Math.round(DensityUtils.toPixels(null, value));
    }

    public static int dpToPx(double value) {
        return Math.round(DensityUtils.toPixels(null, value));
    }

    public static int dip2px(float value) {
        return Math.round(DensityUtils.toPixels(null, value));
    }

    public static int dip2px(int value) {
        return Math.round(DensityUtils.toPixels(null, value));
    }

    public static int dip2px(double value) {
        return Math.round(DensityUtils.toPixels(null, value));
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

    public static int dip2px(Context context, float value) {
        return Math.round(DensityUtils.toPixels(context, value));
    }

    public static int dip2px(Context context, int value) {
        return Math.round(DensityUtils.toPixels(context, value));
    }

    public static int dip2px(Context context, double value) {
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

    public static int sp2px(Context context, float value) {
        return Math.round(DensityUtils.spToPixels(context, value));
    }

    public static int sp2px(Context context, int value) {
        return Math.round(DensityUtils.spToPixels(context, value));
    }

    public static int sp2px(Context context, double value) {
        return Math.round(DensityUtils.spToPixels(context, value));
    }
}
