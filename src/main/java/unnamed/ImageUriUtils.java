package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * The local file of a picked picture: from the gallery's content uri (getPathFromUri), or from a
 * document/file uri (resolvePathFromUri, which also checks that the file is there); and whether a
 * file is a picture.
 */
public class ImageUriUtils {

    public static boolean isImageFile(String path) {
        return MediaUtils.isImageFile(path);
    }

    /** The path behind a gallery uri; null when the uri names no local file. */
    public static String getPathFromUri(Uri uri) {
        Context context = AppContextHolder.getInstance().getContext();
        return context == null ? null : UriUtils.getPath(context, uri);
    }

    /** The existing local file behind any picked uri; "" when there is none. */
    public static String resolvePathFromUri(Uri uri) {
        Context context = AppContextHolder.getInstance().getContext();
        return context == null || uri == null ? "" : FileUtils.getRealPath(context, uri.toString());
    }
}
