package unnamed;

import android.os.Build;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Store names and shared options of the older create and home screens: the user's data (nickname,
 * uid, portrait, doctor flag) in the user preferences file, app switches in the app cache file.
 */
public final class Constants {
    public static final String APP_CONTEXT = PrefKeys.USER_PREF;
    public static final String PREFS_NAME = PrefKeys.USER_PREF;
    public static final String SP_NAME = PrefKeys.PREFS_NAME;

    public static final DisplayImageOptions IMAGE_OPTIONS = com.selledex.common.constants.Constants.IMAGE_OPTIONS;

    /** Photo filters and stickers are offered above this Android version. */
    public static final int MIN_EDIT_SDK_VERSION = Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;

    private Constants() {
    }
}
