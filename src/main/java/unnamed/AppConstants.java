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
}
