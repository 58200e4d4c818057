package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Tidies user text for display and posting: runs of line breaks (with blank lines between) become
 * one, and the ends are trimmed.
 */
public class TextFormatUtil {
    public static String format(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text.replaceAll("(\\r?\\n(\\s*\\r?\\n)+)", "\n").trim();
    }

    public static String format(String text, Context context) {
        return format(text);
    }

    public static String formatText(String text) {
        return format(text);
    }

    public static String formatContent(String text) {
        return format(text);
    }

    public static String formatServiceName(String text, Context context) {
        return format(text);
    }
}
