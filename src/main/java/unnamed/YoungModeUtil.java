package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The young-user (teen) mode: whether it is on and its password, and the once-a-day popup that
 * offers it on the home page. The popup is not offered in young mode, nor again on a day when the
 * home page, the city picker or the login dialog has already been shown.
 */
public class YoungModeUtil {
    private static final String KEY_MODE = "young_mode";
    private static final String KEY_PASSWORD = "young_mode_password";
    private static final String KEY_POPUP_DAY = "young_mode_popup_day";

    private static PreferenceHelper prefs() {
        return PreferenceHelper.getInstance(PrefKeys.USER_PREF);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static boolean isYoungMode() {
        return prefs().getBoolean(KEY_MODE, false);
    }

    public static boolean isYoungModeEnabled() {
        return isYoungMode();
    }

    public static boolean isYoungModeOn() {
        return isYoungMode();
    }

    public static void setYoungMode(boolean on) {
        prefs().putBoolean(KEY_MODE, on).apply();
    }

    public static String getPassword() {
        return prefs().getString(KEY_PASSWORD, "");
    }

    public static void setPassword(String password) {
        prefs().putString(KEY_PASSWORD, password == null ? "" : password).apply();
    }

    public static boolean shouldShowYoungModePopup() {
        return !isYoungMode() && !today().equals(prefs().getString(KEY_POPUP_DAY, ""));
    }

    private static void markDayUsed() {
        prefs().putString(KEY_POPUP_DAY, today()).apply();
    }

    public static void onHomeShown() {
        markDayUsed();
    }

    public static void onCityPickerOpened() {
        markDayUsed();
    }

    public static void onLoginDialogShown() {
        markDayUsed();
    }
}
