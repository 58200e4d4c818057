package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * The current time, and whether a moment fell on the day before today (local time).
 */
public class TimeUtil {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static Date currentDate() {
        return new Date(currentTimeMillis());
    }

    public static long toMillis(Date date) {
        return date.getTime();
    }

    /** Whether millis lies in yesterday, from its midnight up to today's midnight. */
    public static boolean isYesterday(long millis) {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(currentTimeMillis());
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long todayStart = today.getTimeInMillis();
        today.add(Calendar.DAY_OF_MONTH, -1);
        return millis >= today.getTimeInMillis() && millis < todayStart;
    }
}
