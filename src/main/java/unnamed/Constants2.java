package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selledex.cindy.R;
import com.selledex.common.constants.Constants;

/**
 * Constants of the face-scan pages: the app's stores and image options under the names these
 * pages use, and the eyelid shapes of the simulator (list image, left and right overlay assets,
 * result class image; entry 0 is "no change").
 */
public class Constants2 {

    /** The user's store, where the login keeps the signed-in user's uid and login flag. */
    public static final StorageConfig CACHE_NAME = Constants.USER_STORAGE;
    public static final StorageConfig GENG_MEI_CACHE = Constants.USER_STORAGE;
    /** The app's cache, where the face token is kept for the next login. */
    public static final StorageConfig GENG_MEI_CACHE2 = Constants.CACHE_NAME;
    public static final StorageConfig TYPE_COMMON = Constants.USER_STORAGE;
    public static final StorageConfig PREF_KEY = Constants.USER_STORAGE;
    /** Guides and one-time hints already shown. */
    public static final StorageConfig TYPE_CUSTOM = Constants.CACHE_NAME;

    public static final DisplayImageOptions IMAGE_OPTIONS = Constants.IMAGE_OPTIONS;
    public static final DisplayImageOptions UNIVERSAL_OPTIONS = Constants.IMAGE_OPTIONS;

    public static final int[] EYELID_IDS = {0, 1, 2, 3, 4};
    public static final int[] EYELID_IMAGE_RES_IDS = {R.drawable.cindy_eyelid_0, R.drawable.cindy_eyelid_1,
            R.drawable.cindy_eyelid_2, R.drawable.cindy_eyelid_3, R.drawable.cindy_eyelid_4};
    public static final String[] EYELID_LEFT_IDS = {"eyelids/left_0.png", "eyelids/left_1.png",
            "eyelids/left_2.png", "eyelids/left_3.png", "eyelids/left_4.png"};
    public static final String[] EYELID_RIGHT_IDS = {"eyelids/right_0.png", "eyelids/right_1.png",
            "eyelids/right_2.png", "eyelids/right_3.png", "eyelids/right_4.png"};
    public static final int[] EYELID_CLASS_IMAGES = {R.drawable.cindy_eyelid_class_0, R.drawable.cindy_eyelid_class_1,
            R.drawable.cindy_eyelid_class_2, R.drawable.cindy_eyelid_class_3, R.drawable.cindy_eyelid_class_4};
}
