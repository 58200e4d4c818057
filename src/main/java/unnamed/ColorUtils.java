package unnamed;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colours with an alpha (0 transparent .. 1 opaque) applied, and colours the server sends as text.
 */
public class ColorUtils {
    public static int withAlpha(float alpha, int color) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return (a << 24) | (color & 0x00FFFFFF);
    }

    public static int getColorWithAlpha(float alpha, int color) {
        return withAlpha(alpha, color);
    }

    public static int applyAlpha(float alpha, int color) {
        return withAlpha(alpha, color);
    }

    public static int blendAlpha(float alpha, int color) {
        return withAlpha(alpha, color);
    }

    /** "#RRGGBB" or "#AARRGGBB"; anything unreadable gives black. */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.BLACK;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }
}
