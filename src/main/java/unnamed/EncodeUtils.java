package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes the third-party user profile (JSON) that third-party login sends as third_info:
 * Base64 of its UTF-8 bytes, on one line. Null becomes "".
 */
public class EncodeUtils {
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
