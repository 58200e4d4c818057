/*
 * Decides whether to show a prompt while notifications are off, using cache entries for the first
 * visit day, the last check date and a streak count. shouldShowPrompt returns true on the first
 * call ever, on the third consecutive daily check within days 2 to 4, and on the first check of
 * each seventh day after day 4.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.torlelia.zhensuo.constant.Constants;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VisibleDayHelper {

    /**
     * 判断是否展示
     */
    public static boolean shouldShowPrompt(Context context) {
        // Returns false at once when notifications are enabled, so no cached date changes then;
        // the SDK level picks which ApiLogger check runs.
        boolean isNotificationsEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? ApiLogger.areNotificationsEnabledO(
                context) : ApiLogger.areNotificationsEnabledLegacy(context);
        if (isNotificationsEnabled) {
            return false;
        }
        // 首次记录
        if (recordFirstVisit()) {
            return true;
        }
        // 第2至4天展示，之后每隔7天展示
        long firstAppLaunchDay = CacheManager.getCache(Constants.appCache).get(
                "first_visible_day", 0L);
        // Days since the stored first day plus one: that day is 1, and 10 days and 3 hours later
        // gives 11, which the weekly rule below matches since (11 - 4) % 7 is 0.
        int interval = (int) ((TimeUtil.currentTimeMillis() - firstAppLaunchDay)
                / (24 * 60 * 60 * 1000)) + 1;
        if (interval > 1 && interval <= 4) {
            return isThirdConsecutiveDay();
        }
        // Interval 4 is caught above, so weekly days are 11, 18, 25 and so on; this branch shares
        // visible_dat with isThirdConsecutiveDay.
        if ((interval - 4) % 7 == 0) {
            // A weekly day is never the third of a streak, so it prompts on its first check alone.
            long visibleDate = CacheManager.getCache(Constants.appCache).get("visible_dat", 0L);
            CacheManager.getCache(Constants.appCache).put("visible_dat", TimeUtil.currentTimeMillis());
            return !DateUtils.isSameDay(new Date(visibleDate), TimeUtil.currentDate());
        }
        return false;
    }

    /**
     * 记录首次启动日期
     */
    public static boolean recordFirstVisit() {
        long firstAppLaunchDay = CacheManager.getCache(Constants.appCache).get(
                "first_visible_day", 0L);
        if (firstAppLaunchDay != 0) {
            return false;
        }
        Date currentDate = TimeUtil.currentDate();
        // Formatting and parsing back drops the time of day; on ParseException nothing is stored,
        // so the next call records the first visit again.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateData = dateFormat.format(currentDate);
        try {
            currentDate = dateFormat.parse(dateData);
            long newDate = TimeUtil.toMillis(currentDate);
            CacheManager.getCache(Constants.appCache).put(
                    "first_visible_day", newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 可见状态下三天连续可见
     */
    public static boolean isThirdConsecutiveDay() {
        // The count restarts at 1 unless the last check was yesterday, so if the day 2 check
        // starts at 1 and days 3 and 4 follow, counts run 1, 2, 3 and only day 4 returns true.
        int dayCount = 1;
        long visibleDate = CacheManager.getCache(Constants.appCache).get(
                "visible_dat", 0L);
        boolean isConsecutiveday = TimeUtil.isYesterday(visibleDate);
        if (DateUtils.isSameDay(new Date(visibleDate), TimeUtil.currentDate())) {
            // A second call on the same day keeps the stored count and doesn't prompt again.
            return false;
        } else if (isConsecutiveday) {
            dayCount = CacheManager.getCache(Constants.appCache).get(
                    "day_count", 0);
            dayCount = ++dayCount;
            CacheManager.getCache(Constants.appCache).put("day_count",
                    dayCount);
        } else {
            CacheManager.getCache(Constants.appCache).put("day_count",
                    dayCount);
        }
        CacheManager.getCache(Constants.appCache).put("visible_dat",
                TimeUtil.currentTimeMillis());
        if (dayCount == 3) {
            return true;
        }
        return false;
    }

}
