package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The stores, extra keys and image-loader options the live pages use (see PrefKeys).
 */
public class AppGlobals {
    /** The user's preference file (isDoctor, user_uid, ...). */
    public static final String userPrefs = PrefKeys.USER_PREF;
    /** The user's store as CacheManager opens it (islogon, ...). */
    public static final StorageConfig defaultStore = new StorageConfig.Builder().setEncrypted(false)
            .setStorageType(0).setFileName(PrefKeys.USER_PREF).build();
    /** The extra that tells the search page what it searches. */
    public static final String KEY_SEARCH_TYPE = "search_type";

    public static final DisplayImageOptions DISPLAY_OPTIONS = PrefKeys.imageOptions;
    public static final DisplayImageOptions imageOptions = PrefKeys.imageOptions;
    public static final DisplayImageOptions avatarOptions = PrefKeys.avatarOptions;
}
