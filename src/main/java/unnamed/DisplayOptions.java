package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The preference files and image-loader options some home and message pages use (see PrefKeys).
 */
public class DisplayOptions {
    public static final String PREFS_FILE = PrefKeys.PREFS_NAME;
    public static final String PREFS_HOME_TAB = PrefKeys.PREFS_NAME;
    public static final String PREFS_CONFIG = PrefKeys.PREFS_NAME;
    public static final String PREFERENCE_NAME = PrefKeys.PREFS_NAME;
    public static final String PREFS_NAME = PrefKeys.PREFS_NAME;

    public static final DisplayImageOptions OPTIONS = PrefKeys.imageOptions;
    public static final DisplayImageOptions IMAGE_OPTIONS = PrefKeys.imageOptions;
    public static final DisplayImageOptions DEFAULT_OPTIONS = PrefKeys.imageOptions;
    public static final DisplayImageOptions HEADER_IMAGE_OPTIONS = PrefKeys.avatarOptions;
    public static final DisplayImageOptions avatarOptions = PrefKeys.avatarOptions;
}
