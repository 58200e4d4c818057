package unnamed;

/**
 * Image addresses in the style a list shows them (see ImageUrlUtil).
 */
public class ImageUrlUtils {
    public static String getResizedUrl(String url, int type) {
        return ImageUrlUtil.formatUrl(url, type);
    }

    public static String buildUrl(String url, int type) {
        return ImageUrlUtil.formatUrl(url, type);
    }

    public static String toImageUrl(String url) {
        return ImageUrlUtil.formatUrl(url, 1);
    }

    public static String getImageUrl(String url) {
        return ImageUrlUtil.formatUrl(url, 1);
    }
}
