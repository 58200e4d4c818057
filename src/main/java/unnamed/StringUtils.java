package unnamed;

import android.text.TextUtils;

/**
 * Text helpers: emptiness, a phone number shown with its middle hidden, and the MD5 of a text.
 */
public class StringUtils {
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text) || TextUtils.isEmpty(text.toString().trim());
    }

    /** "13812345678" shows as "138****5678". */
    public static String formatPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static String convert(String source) {
        return SignUtils.sign(source);
    }
}
