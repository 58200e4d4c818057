package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Names of the preference files that PreferenceHelper opens, and the image-loader options that
 * list and card screens display images with. The user's data (user_uid, ...) lives in the
 * "torlelia" file, the app's settings and page state in "selledex_cache", as in Constants.
 */
public class PrefKeys {
    public static final String USER_PREF = "torlelia";
    public static final String USER_PREFS = USER_PREF;
    public static final String USER = USER_PREF;
    public static final String USER_INFO = USER_PREF;

    public static final String PREFS_NAME = "selledex_cache";
    public static final String prefsName = PREFS_NAME;
    public static final String PREF_NAME = PREFS_NAME;
    public static final String PREFERENCE_NAME = PREFS_NAME;
    public static final String DEFAULT_SP_NAME = PREFS_NAME;
    public static final String COMMON = PREFS_NAME;
    public static final String CACHE = PREFS_NAME;
    public static final String PREF_CONFIG = PREFS_NAME;
    public static final String HOME_PREFS = PREFS_NAME;
    public static final String WELFARE = PREFS_NAME;
    public static final String TAB_CLICK_PREFS = PREFS_NAME;
    public static final String PREF_TAB = PREFS_NAME;
    public static final String PREF_LIVE = PREFS_NAME;
    public static final String LIVE_PREFS = PREFS_NAME;

    /** Cached in memory and on disk, RGB_565. */
    public static final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    public static final DisplayImageOptions DISPLAY_OPTIONS = imageOptions;
    public static final DisplayImageOptions IMAGE_OPTIONS = imageOptions;
    public static final DisplayImageOptions defaultImageOptions = imageOptions;
    public static final DisplayImageOptions DEFAULT_IMAGE_OPTIONS = imageOptions;
    public static final DisplayImageOptions DEFAULT_OPTIONS = imageOptions;
    public static final DisplayImageOptions placeholderCover = imageOptions;

    /** Avatars are drawn round. */
    public static final DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(1500))
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
}
