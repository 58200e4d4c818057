/*
 * Reads colors from the current theme. One method logs an error when the AppCompat marker
 * attribute is missing. Others resolve an attribute to a color or a ColorStateList. A disabled
 * color comes from the list's disabled state when the list is stateful; otherwise the color's
 * alpha is scaled by the theme's disabledAlpha. A shared one-element attribute array and a
 * per-thread TypedValue are reused instead of being allocated on each call.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.appcompat.R;

/**
 * 主题工具：检查 AppCompat 主题，获取主题属性颜色及禁用状态颜色
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ThemeUtils {

    /**
     * Each thread gets its own TypedValue, created lazily in getTempTypedValue.
     */
    public static final ThreadLocal<TypedValue> tempTypedValue = new ThreadLocal<>();

    /**
     * A negative attribute id means the state is absent, so this set matches a view that is not
     * enabled.
     */
    public static final int[] DISABLED_STATE_SET = {-android.R.attr.state_enabled};
    public static final int[] FOCUSED_STATE_SET = {android.R.attr.state_focused};
    public static final int[] ACTIVATED_STATE_SET = {android.R.attr.state_activated};
    public static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};
    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    public static final int[] SELECTED_STATE_SET = {android.R.attr.state_selected};
    public static final int[] NOT_PRESSED_OR_FOCUSED_STATE_SET = {
            -android.R.attr.state_pressed, -android.R.attr.state_focused};
    public static final int[] EMPTY_STATE_SET = {};
    // 共享的单元素属性数组，读取单个主题属性时复用
    public static final int[] TEMP_ARRAY = new int[1];

    public static void checkAppCompatTheme(@NonNull View view, @NonNull Context context) {
        TypedArray ta = context.obtainStyledAttributes(R.styleable.AppCompatTheme);
        try {
            // windowActionBar serves as the marker that an AppCompat theme is applied. A missing
            // marker is only logged, not thrown.
            if (!ta.hasValue(R.styleable.AppCompatTheme_windowActionBar)) {
                Log.e("ThemeUtils", "View " + view.getClass() + " is an AppCompat widget that" +
                        " can only be used with a Theme.AppCompat theme (or descendant).");
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if the check throws.
            ta.recycle();
        }
    }

    public static int getDisabledThemeAttrColor(@NonNull Context context,
                                                int colorAttr) {
        ColorStateList csl = getThemeAttrColorStateList(context, colorAttr);
        // Only a stateful list has a separate disabled color. Its default color is returned when
        // no disabled entry exists.
        if (csl != null && csl.isStateful()) {
            // If we have a stateful ColorStateList for the attribute, use its
            // color for the disabled state
            return csl.getColorForState(DISABLED_STATE_SET, csl.getDefaultColor());
        }
        final TypedValue value = getTempTypedValue();

        // Now retrieve the disabledAlpha value from the theme
        context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, value, true);
        final float disabledAlpha = value.getFloat();

        return getThemeAttrColor(context, colorAttr, disabledAlpha);
    }

    /**
     * 检索特定主题属性的颜色值
     */
    public static int getThemeAttrColor(@NonNull Context context, int attr) {
        final int[] sAttrVal = TEMP_ARRAY;
        sAttrVal[0] = attr;
        final TypedArrayWrapper typedArray = TypedArrayWrapper.obtainStyledAttributes(context, null, sAttrVal);
        try {
            // Returns 0 when the attribute has no color.
            return typedArray.getColor(0, 0);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * 获取主题属性的颜色，并将其 alpha 值乘以给定系数
     */
    public static int getThemeAttrColor(@NonNull Context context, int attr,
                                        float alpha) {
        final int color = getThemeAttrColor(context, attr);
        final int originalAlpha = Color.alpha(color);
        // An alpha of 255 with disabledAlpha 0.5 gives Math.round(127.5) = 128; the RGB part is
        // kept.
        return ColorUtils2.withAlpha(color, Math.round(originalAlpha * alpha));
    }

    @Nullable
    public static ColorStateList getThemeAttrColorStateList(@NonNull Context context,
                                                            int attr) {
        final int[] sAttrVal = TEMP_ARRAY;
        sAttrVal[0] = attr;
        final TypedArrayWrapper typedArray = TypedArrayWrapper.obtainStyledAttributes(context, null, sAttrVal);
        try {
            // Can be null when the attribute is not set; callers such as getDisabledThemeAttrColor
            // check for that.
            return typedArray.getColorStateList(0);
        } finally {
            typedArray.recycle();
        }
    }

    public static TypedValue getTempTypedValue() {
        // The same object comes back on later calls from this thread, so its contents are
        // overwritten by the next resolve on that thread.
        TypedValue tv = tempTypedValue.get();
        if (tv == null) {
            tv = new TypedValue();
            tempTypedValue.set(tv);
        }
        return tv;
    }
}
