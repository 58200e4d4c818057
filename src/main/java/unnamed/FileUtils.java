package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

/**
 * File paths of the photo editor.
 */
public class FileUtils {

    /**
     * The local file behind a path, "file://" or content uri; "" when there is no such file.
     */
    public static String getRealPath(Context context, String pathOrUri) {
        if (TextUtils.isEmpty(pathOrUri)) {
            return "";
        }
        Uri uri = Uri.parse(pathOrUri);
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            path = uri.getPath();
        } else if (uri.getScheme() == null) {
            path = pathOrUri;
        }
        return path != null && new File(path).exists() ? path : "";
    }
}
