package unnamed;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day and time helpers: lengths of units in milliseconds, day comparisons, reading dates in a
 * pattern, and count-down texts ("mm:ss", or "hh:mm:ss" from one hour).
 */
public class DateUtils {
    public static final long SECOND_IN_MILLIS = 1000L;
    public static final long MINUTE_IN_MILLIS = 60 * SECOND_IN_MILLIS;
    public static final long HOUR_IN_MILLIS = 60 * MINUTE_IN_MILLIS;
    public static final long DAY_IN_MILLIS = 24 * HOUR_IN_MILLIS;

    public static boolean isSameDay(Date a, Date b) {
        if (a == null || b == null) {
            return false;
        }
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    /** The time in milliseconds of text in the pattern; 0 when it can't be read. */
    public static long parseTime(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return 0L;
        }
        try {
            Date date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
            return date == null ? 0L : date.getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    /** The time in seconds of text in the pattern; 0 when it can't be read. */
    public static long parseDate(String text, String pattern) {
        return parseTime(text, pattern) / 1000;
    }

    public static Calendar parseCalendar(String text, String pattern) {
        return toCalendar(parseDate(text, pattern));
    }

    /** The calendar at a time in seconds, as the diary's time extras carry it. */
    public static Calendar toCalendar(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000);
        return calendar;
    }

    /** Whether an end time (seconds, or "yyyy-MM-dd HH:mm:ss") is still to come. */
    public static boolean isNotExpired(String endTime) {
        if (TextUtils.isEmpty(endTime)) {
            return false;
        }
        long end;
        try {
            end = Long.parseLong(endTime.trim()) * 1000;
        } catch (NumberFormatException e) {
            end = parseTime(endTime, "yyyy-MM-dd HH:mm:ss");
        }
        return end > System.currentTimeMillis();
    }

    public static String formatSeconds(long seconds) {
        long s = Math.max(0, seconds);
        long hours = s / 3600;
        long minutes = s % 3600 / 60;
        long secs = s % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, secs);
    }

    public static String formatCountDown(long seconds) {
        return formatSeconds(seconds);
    }

    /** The date ("yyyy-MM-dd") of the day that is days after a time in seconds (a post-operation day, PostOperationDay). */
    public static String formatDateAfterDays(long seconds, long days) {
        Calendar calendar = toCalendar(seconds);
        calendar.add(Calendar.DAY_OF_YEAR, (int) days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }

    /** The whole days from a time in seconds to today, counted by calendar day (negative before it). */
    public static long daysSince(long seconds) {
        Calendar from = toCalendar(seconds);
        Calendar today = Calendar.getInstance();
        for (Calendar c : new Calendar[]{from, today}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return Math.round((today.getTimeInMillis() - from.getTimeInMillis()) / (double) DAY_IN_MILLIS);
    }
}
