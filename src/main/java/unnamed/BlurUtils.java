package unnamed;

import android.graphics.Bitmap;

/**
 * A blurred copy of a picture (for frosted backgrounds): scaled down to an eighth, then box
 * blurred and scaled back to the picture's size (a box of the picture is the same box of
 * the copy); a larger radius blurs more.
 */
public class BlurUtils {
    private static final int SCALE = 8;

    /** null when there is no picture; recycle frees the original once the copy is made. */
    public static Bitmap blur(Bitmap bitmap, int radius, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        int fullWidth = bitmap.getWidth();
        int fullHeight = bitmap.getHeight();
        int width = Math.max(1, bitmap.getWidth() / SCALE);
        int height = Math.max(1, bitmap.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        if (recycle && small != bitmap) {
            bitmap.recycle();
        }
        boxBlur(small, Math.max(1, radius / SCALE));
        return Bitmap.createScaledBitmap(small, fullWidth, fullHeight, true);
    }

    /** Two passes of a box blur over the bitmap's pixels, in place. */
    private static void boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] out = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            blurLine(pixels, out, w, h, radius, true);
            blurLine(out, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static void blurLine(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    a += (p >>> 24) & 0xff;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                out[index] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
