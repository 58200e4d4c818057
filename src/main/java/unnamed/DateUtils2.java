/*
 * Static helpers that split a count of seconds into clock digits and format dates with
 * SimpleDateFormat in the default locale and time zone.
 */
package unnamed;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils2 {

    /**
     * 将秒数换算成 时/分/秒 共6位数字，小时数不小于100时对100取模
     *
     * @return 6个0-9的数字，依次为时、分、秒的十位和个位
     */
    public static int[] toTimeDigits(int totalSeconds) {
        // Example: 3725 seconds gives hour 1, minute 2 and second 5, so the result is
        // {0,1,0,2,0,5}; 360000 seconds is 100 hours and wraps to 00.
        int hour = totalSeconds / (60 * 60);
        int minute = (totalSeconds - hour * 60 * 60) / 60;
        int second = totalSeconds - hour * 60 * 60 - minute * 60;
        int[] digits = new int[6];
        if (hour >= 100) {
            Logger2.warn("hour is bigger than 100!");
            hour = hour % 100;
        }
        digits[0] = hour / 10;
        digits[1] = hour % 10;
        digits[2] = minute / 10;
        digits[3] = minute % 10;
        digits[4] = second / 10;
        digits[5] = second % 10;
        return digits;
    }

    /**
     * 日期格式到分钟
     *
     * @param created_at 2013-03-17 15:27:50
     * @return 2013-03-17 15:27
     */
    public static String formatToMinute(String created_at) {
        // Null, empty or unparsable input returns an empty string. Both formats use the same zone,
        // so the seconds are only dropped and the time is not shifted.
        if (TextUtils.isEmpty(created_at)) return "";
        try {
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format1.parse(created_at);
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return format2.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";

    }

    // yyyy-MM-dd HH:mm:ss
    public static String formatMillis(long time, String pattern) {
        // Builds a new formatter on each call; an invalid pattern throws IllegalArgumentException
        // to the caller.
        SimpleDateFormat format1 = new SimpleDateFormat(pattern);
        return format1.format(new Date(time));
    }

    public static String formatNow(String pattern) {
        return formatMillis(System.currentTimeMillis(), pattern);
    }

}
