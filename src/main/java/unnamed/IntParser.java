package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Reads numbers that the server sends as text (an unreadable one gives the default, 0 unless
 * given), and writes counts for display: up to 9999 as they are, from 10000 in tens of thousands
 * with one decimal ("1.2w"); a count of 0 or less shows the text of emptyRes when one is given
 * (-1 for none).
 */
public class IntParser {
    public static int parseInt(String text, int defaultValue) {
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(text.trim());
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }

    public static int parseInt(String text) {
        return parseInt(text, 0);
    }

    public static int parse(String text) {
        return parseInt(text, 0);
    }

    public static float parseFloat(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0f;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** A price without trailing zeros: 12.50 gives "12.5", 12.00 gives "12". */
    public static String formatNumber(float value) {
        return new BigDecimal(Float.toString(value)).stripTrailingZeros().toPlainString();
    }

    public static String formatFloat(float value) {
        return formatNumber(value);
    }

    public static String formatCount(Context context, int count, int emptyRes) {
        if (count <= 0) {
            return emptyRes != -1 && context != null ? context.getString(emptyRes) : "0";
        }
        if (count < 10000) {
            return String.valueOf(count);
        }
        return new BigDecimal(count).divide(new BigDecimal(10000), 1, BigDecimal.ROUND_DOWN)
                .stripTrailingZeros().toPlainString() + "w";
    }

    public static String formatCountText(Context context, int count, int emptyRes) {
        return formatCount(context, count, emptyRes);
    }

    public static String formatCountString(Context context, String count, int emptyRes) {
        return formatCount(context, parseInt(count, 0), emptyRes);
    }
}
