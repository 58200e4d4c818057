/*
 * Colour arithmetic on packed ARGB ints: source-over compositing of a translucent foreground onto
 * a background, and replacing a colour's alpha byte. compositeColors computes the result alpha
 * first and passes it to compositeComponent, which divides each channel by it.
 */
package unnamed;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;

@SuppressWarnings("all")
public final class ColorUtils2 {

    public static final ThreadLocal<double[]> threadLocalBuffer = new ThreadLocal<>();

    /**
     * Composite two potentially translucent colors over each other and returns the result.
     */
    public static @ColorInt int compositeColors(@ColorInt int foreground, @ColorInt int background) {
        int bgAlpha = Color.alpha(background);
        int fgAlpha = Color.alpha(foreground);
        int a = compositeAlpha(fgAlpha, bgAlpha);

        int r = compositeComponent(Color.red(foreground), fgAlpha,
                Color.red(background), bgAlpha, a);
        int g = compositeComponent(Color.green(foreground), fgAlpha,
                Color.green(background), bgAlpha, a);
        int b = compositeComponent(Color.blue(foreground), fgAlpha,
                Color.blue(background), bgAlpha, a);

        return Color.argb(a, r, g, b);
    }
    public static int compositeAlpha(int fgAlpha, int bgAlpha) {
        // The result alpha is 255 minus the product of both transparencies, scaled to 0..255. For
        // example, fg 128 over bg 0 gives 255 - (255*127)/255 = 128, and any opaque layer gives
        // 255.
        return 0xFF - (((0xFF - bgAlpha) * (0xFF - fgAlpha)) / 0xFF);
    }
    public static int compositeComponent(int fgC, int fgA, int bgC, int bgA, int a) {
        // A fully transparent result returns 0 before the division by a*255 could divide by zero.
        // Otherwise each channel is weighted by its layer's alpha, and the background's weight is
        // further cut by the foreground's transparency.
        if (a == 0) return 0;
        return ((0xFF * fgC * fgA) + (bgC * bgA * (0xFF - fgA))) / (a * 0xFF);
    }

    public static @ColorInt int withAlpha(@ColorInt int color, @IntRange(from = 0, to = 255) int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        // The mask keeps the RGB bytes and the shift puts alpha in the top byte.
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
