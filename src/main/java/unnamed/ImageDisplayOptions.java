package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Image-loader options of the list pages: images, portraits (round), icons and banners, face photos (see PrefKeys).
 */
public class ImageDisplayOptions {
    public static final DisplayImageOptions defaultOptions = PrefKeys.imageOptions;
    public static final DisplayImageOptions portraitOptions = PrefKeys.avatarOptions;
    public static final DisplayImageOptions avatarOptions = PrefKeys.avatarOptions;
    public static final DisplayImageOptions iconOptions = PrefKeys.imageOptions;
    public static final DisplayImageOptions bannerOptions = PrefKeys.imageOptions;
    /** A face photo, loaded whole for the scan pages. */
    public static final DisplayImageOptions FACE_OPTIONS = PrefKeys.imageOptions;
    public static final DisplayImageOptions FACE = FACE_OPTIONS;
}
