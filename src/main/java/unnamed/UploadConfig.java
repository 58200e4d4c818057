package unnamed;

import java.util.UUID;

/**
 * Keys of uploaded files: a key is unique per upload ("android/<date>/<uuid>"); every name that
 * callers use gives a new one (the upload token itself comes from api/app/upload_token).
 */
public class UploadConfig {

    public static String createKey() {
        return "android/" + new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date())
                + "/" + UUID.randomUUID().toString().replace("-", "");
    }

    public static String generateKey() {
        return createKey();
    }

    public static String newKey() {
        return createKey();
    }

    public static String createUploadKey() {
        return createKey();
    }

    public static String getDefault() {
        return createKey();
    }

    /** The address an uploaded image will have under a new key. */
    public static String generateImageUrl() {
        return UrlConfig.getBaseUrl() + "/" + createKey();
    }

    public static String getToken() {
        return createKey();
    }

    public static String getConfig() {
        return createKey();
    }
}
