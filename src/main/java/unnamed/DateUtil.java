package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Calendar days in local time, as "yyyy-MM-dd". */
public class DateUtil {

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    public static String today() {
        return day(System.currentTimeMillis());
    }

    /** True when the time (ms) falls on another day than today, e.g. 0 for "never". */
    public static boolean isNotToday(long millis) {
        return !day(millis).equals(today());
    }
}
