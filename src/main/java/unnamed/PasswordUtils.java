package unnamed;

import android.content.Context;

/**
 * Text checks and tidying: a password keeps only printable ASCII (letters, digits, symbols; no
 * spaces), and display texts are tidied as TextFormatUtil does.
 */
public class PasswordUtils {

    /** The password without the characters it may not hold; equal to the input when it is valid. */
    public static String filterIllegalChars(String password) {
        if (password == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(password.length());
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c > ' ' && c < 0x7f) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String convert(String text, Context context) {
        return TextFormatUtil.format(text, context);
    }

    public static String formatDescription(String text, Context context) {
        return TextFormatUtil.format(text, context);
    }

    public static String getTagText(String text, Context context) {
        return TextFormatUtil.format(text, context);
    }
}
