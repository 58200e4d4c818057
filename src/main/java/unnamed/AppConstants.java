package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The preference files and image-loader options the live and home pages use (see PrefKeys).
 */
public class AppConstants {
    public static final String PREFERENCE_NAME = PrefKeys.USER_PREF;
    public static final String USER_PREFERENCES = PrefKeys.USER_PREF;
    public static final String appContext = PrefKeys.USER_PREF;
    public static final String PREFERENCE_FILE = PrefKeys.PREFS_NAME;

    public static final DisplayImageOptions defaultImageOptions = PrefKeys.imageOptions;
    public static final DisplayImageOptions AVATAR_IMAGE_OPTIONS = PrefKeys.avatarOptions;
    public static final DisplayImageOptions PORTRAIT_OPTIONS = PrefKeys.avatarOptions;

    /** The older inbox: the user has verified (entered an invite code), as the points page learns; the invite-code button hides. */
    public static boolean hasVerified;
    /** The older inbox's refresh tab: the screen under it loads again when it shows. */
    public static boolean needRefresh;
    /** The older main screen shows its service tab when it comes back to the front (once). */
    public static boolean showService;
    /** The older topic tab's menu opens from its list only while this holds a value. */
    public static String value = "";
    /** The older expert list's filter: the category ("0": all) and the province ("all", "nearby" or a city's id). */
    public static String categoryId = "0";
    public static String provinceId = "all";
}
