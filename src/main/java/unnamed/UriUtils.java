package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.HashMap;

/**
 * App links, the file behind a picked content uri, and the local copy of a web page's static file
 * (the H5 package that H5CacheUtils downloads into files/phantom).
 */
public class UriUtils {
    public static Uri build(String scheme, String host, HashMap<String, String> params) {
        return SchemeUtils.buildUri(scheme, host, params);
    }

    /** The file path of a picked image or file; null when the uri names no local file. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Where the H5 package keeps the file of this url: its path after the domain (/phantom/...), in the folder that
     * the package unzips into (it may not be there).
     */
    public static File getCacheFile(Context context, String url) {
        return new File(context.getFilesDir(), Uri.parse(url).getPath());
    }

    public static File getCachedFile(Context context, String url) {
        return getCacheFile(context, url);
    }
}
