package unnamed;

import android.text.TextUtils;

/**
 * The address of an image in the style a card shows it: the image server serves a styled copy at
 * the address plus "-" and the style name, and the cards use the web style ("-w"). An address
 * that already names a style (it has a "-" after its last "/") is kept as it is.
 */
public class ImageUrlUtil {
    public static final String WEB_STYLE = "-w";

    /** type is the card's layout (1 full width, 2 half width, ...); all of them use the web style. */
    public static String formatUrl(String url, int type) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        if (name.contains("-") || !url.startsWith("http")) {
            return url;
        }
        return url + WEB_STYLE;
    }

    public static String getImageUrl(String url, int type) {
        return formatUrl(url, type);
    }

    /** The image as the one-item list (comma-separated addresses) that the image viewer takes. */
    public static String toImageList(String url, int type) {
        return formatUrl(url, type);
    }

    public static String get(String url, int type) {
        return formatUrl(url, type);
    }

    public static String getSizedUrl(String url, int type) {
        return formatUrl(url, type);
    }

    public static String resizeUrl(String url, int type) {
        return formatUrl(url, type);
    }

    public static String getThumbnailUrl(String url, int type) {
        return formatUrl(url, type);
    }

    public static String getResizedUrl(String url, int type) {
        return formatUrl(url, type);
    }
}
