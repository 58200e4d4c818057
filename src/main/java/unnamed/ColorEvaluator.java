package unnamed;

/**
 * A color part way between two ARGB colors: each channel moves from start toward end by fraction.
 */
public class ColorEvaluator {
    public static int evaluate(float fraction, int startValue, int endValue) {
        int startA = (startValue >> 24) & 0xff;
        int startR = (startValue >> 16) & 0xff;
        int startG = (startValue >> 8) & 0xff;
        int startB = startValue & 0xff;
        int endA = (endValue >> 24) & 0xff;
        int endR = (endValue >> 16) & 0xff;
        int endG = (endValue >> 8) & 0xff;
        int endB = endValue & 0xff;
        int a = startA + (int) (fraction * (endA - startA));
        int r = startR + (int) (fraction * (endR - startR));
        int g = startG + (int) (fraction * (endG - startG));
        int b = startB + (int) (fraction * (endB - startB));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
