package unnamed;

/**
 * A colour with an alpha applied (see ColorUtils).
 */
public class ColorAlphaUtil {
    public static int withAlpha(float alpha, int color) {
        return ColorUtils.withAlpha(alpha, color);
    }

    public static int applyAlpha(float alpha, int color) {
        return ColorUtils.withAlpha(alpha, color);
    }
}
