/*
 * Formats and parses times for display, all in the default locale and time zone. Durations are
 * split into whole days, hours, minutes and seconds by repeated division and remainder, dropping
 * milliseconds. The date helpers wrap SimpleDateFormat. formatRelative combines startOfDay,
 * getDayOfWeek and getWeekdayName to choose between a clock time, a yesterday label, a weekday
 * name and a date.
 */
package unnamed;

import android.content.Context;

import com.torlelia.zhensuo.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
    /**
     * 格式化时长的方法
     */
    public static String[] splitDuration(long duration) {
        // Returns {hours, minutes, seconds} as two-digit strings. Whole days are dropped, hours
        // and minutes stay null while every larger unit is zero, and seconds are always filled.
        // For example, 3,725,000 ms gives "01","02","05", 90,061,000 ms (1 day 1:01:01) gives
        // "01","01","01", and 5,000 ms gives null, null, "05".
        String[] clock = new String[3];
        int millisecondsInADay = 24 * 60 * 60 * 1000;
        int days = (int) (duration / millisecondsInADay);
        long durationInADay = duration % millisecondsInADay;

        int millisecondsInAnHour = 60 * 60 * 1000;
        int hours = (int) (durationInADay / millisecondsInAnHour);
        durationInADay = durationInADay % millisecondsInAnHour;
        if (days > 0 || hours > 0) {
            if (hours < 10) {
                clock[0] = "0" + hours;
            } else {
                clock[0] = String.valueOf(hours);
            }
        }

        int millisecondsInAMinute = 60 * 1000;
        int minutes = (int) (durationInADay / millisecondsInAMinute);
        durationInADay = durationInADay % millisecondsInAMinute;
        if (minutes > 0 || days > 0 || hours > 0) {
            if (minutes < 10) {
                clock[1] = "0" + minutes;
            } else {
                clock[1] = String.valueOf(minutes);
            }
        }

        int millisecondsInASecond = 1000;
        int seconds = (int) (durationInADay / millisecondsInASecond);
        if (seconds < 10) {
            clock[2] = "0" + seconds;
        } else {
            clock[2] = String.valueOf(seconds);
        }
        return clock;

    }

    public static String formatDuration(long duration) {
        StringBuilder sb = new StringBuilder();
        // Once a larger unit is non-zero, every smaller one is printed even at zero: 86,400,000 ms
        // gives "1天 0小时0分0秒", and 5,000 ms gives just "5秒".
        int millisecondsInADay = 24 * 60 * 60 * 1000;
        int days = (int) (duration / millisecondsInADay);
        if (days > 0) {
            sb.append(days);
            sb.append("天");
            sb.append(" ");
        }
        long durationInADay = duration % millisecondsInADay;

        int millisecondsInAnHour = 60 * 60 * 1000;
        int hours = (int) (durationInADay / millisecondsInAnHour);
        durationInADay = durationInADay % millisecondsInAnHour;
        if (days > 0 || hours > 0) {
            sb.append(hours);
            sb.append("小时");
        }

        int millisecondsInAMinute = 60 * 1000;
        int minutes = (int) (durationInADay / millisecondsInAMinute);
        durationInADay = durationInADay % millisecondsInAMinute;
        if (minutes > 0 || days > 0 || hours > 0) {
            sb.append(minutes);
            sb.append("分");
        }

        int millisecondsInASecond = 1000;
        int seconds = (int) (durationInADay / millisecondsInASecond);
        sb.append(seconds);
        sb.append("秒");
        return sb.toString();

    }

    public static String formatDate(long milliseconds, String format) {
        Date date = new Date(milliseconds);
        // A new formatter is made on each call, since SimpleDateFormat instances keep mutable
        // state and are not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(date);
    }

    public static long parseDate(String date, String format) {
        DateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        // If parsing fails, the stack trace is printed and the current time is returned.
        Date d = new Date();
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d.getTime();
    }

    public static String formatRelative(Context context, long milliseconds) {
        long todayMilliseconds = startOfDay(System.currentTimeMillis());
        long dateMilliseconds = startOfDay(milliseconds);

        // The same calendar day shows only the "HH:mm" part.
        if (todayMilliseconds == dateMilliseconds) {
            String formattedDate = formatDate(milliseconds, "yyyy-MM-dd HH:mm");
            return formattedDate.split(" ")[1];
        }

        if (todayMilliseconds > dateMilliseconds) {
            // 昨天
            long oneDayMilliseconds = 24 * 60 * 60 * 1000L;
            long oneWeekMilliseconds = 7 * 24 * 60 * 60 * 1000L;
            // todayMilliseconds is local midnight, so a past time within one day before it falls
            // on yesterday.
            if (todayMilliseconds - milliseconds <= oneDayMilliseconds) {
                return context.getString(R.string.yesterday);
            } else if (todayMilliseconds - dateMilliseconds < oneWeekMilliseconds && TimeUtils.getDayOfWeek(milliseconds) != 1
                    && TimeUtils.getDayOfWeek(milliseconds) < TimeUtils.getDayOfWeek(System.currentTimeMillis())) {
                // Reached for an earlier day this week: within seven days, not a Sunday
                // (DAY_OF_WEEK 1), and on an earlier weekday than today. With today a Thursday
                // (5), a Tuesday (3) gets its name, while last Friday (6) falls through to a date.
                return getWeekdayName(context, milliseconds);
            } else {
                // Older past days show only the "yyyy-MM-dd" part.
                return formatDate(milliseconds, "yyyy-MM-dd HH:mm").split(" ")[0];
            }
        }
        // Days after today keep the full date and time.
        return formatDate(milliseconds, "yyyy-MM-dd HH:mm");
    }

    public static long startOfDay(long milliseconds) {
        // Clearing the time fields yields local midnight of the given day in the default zone.
        Calendar c = Calendar.getInstance(TimeZone.getDefault());

        c.setTimeInMillis(milliseconds);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        return c.getTimeInMillis();
    }

    public static String getWeekdayName(Context context, long milliseconds) {

        String[] weekdayName = {
                context.getString(R.string.sunday),
                context.getString(R.string.monday),
                context.getString(R.string.tuesday),
                context.getString(R.string.wednesday),
                context.getString(R.string.thursday),
                context.getString(R.string.friday),
                context.getString(R.string.saturday)
        };
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes this
        // Sunday-first array.
        return weekdayName[getDayOfWeek(milliseconds) - 1];
    }

    public static int getDayOfWeek(long milliseconds) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(milliseconds));
        return c.get(Calendar.DAY_OF_WEEK);
    }
}
