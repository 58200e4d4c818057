package unnamed;

/**
 * Keeps an image's height/width ratio within what a card can show, 3:4 to 4:3; the second
 * argument (the card's layout) doesn't change the range.
 */
public class RatioUtil {
    public static final float MIN_RATIO = 0.75f;
    public static final float MAX_RATIO = 4f / 3f;

    public static float limitRatio(float ratio, int layout) {
        if (Float.isNaN(ratio) || ratio <= 0) {
            return 1f;
        }
        return Math.max(MIN_RATIO, Math.min(MAX_RATIO, ratio));
    }

    public static float adjust(float ratio, int layout) {
        return limitRatio(ratio, layout);
    }

    public static float getRatio(float ratio, int layout) {
        return limitRatio(ratio, layout);
    }
}
