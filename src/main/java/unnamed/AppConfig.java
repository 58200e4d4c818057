package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Environment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;

/**
 * The app's configuration under the name the list screens use: the server's config (getConfig,
 * getConfigV4, isPostAndComment, ...) as the common AppConfig keeps it, the preference files the
 * user's data lives in, the image-loader options of the lists, and the build's version and debug
 * switch (read by init).
 */
public class AppConfig extends com.torlelia.zhensuo.common.bean.AppConfig {
    public static final String PREFERENCE_NAME = PrefKeys.USER_PREF;
    public static final String PREFS_NAME = PrefKeys.USER_PREF;
    public static final String APP_CONTEXT = PrefKeys.USER_PREF;
    public static final String preferenceName = PrefKeys.PREFS_NAME;

    public static final DisplayImageOptions displayOptions = PrefKeys.imageOptions;
    public static final DisplayImageOptions imageOptions = PrefKeys.imageOptions;
    public static final DisplayImageOptions defaultImageOptions = PrefKeys.imageOptions;
    public static final DisplayImageOptions IMAGE_OPTIONS = PrefKeys.imageOptions;
    public static final DisplayImageOptions DEFAULT_IMAGE_OPTIONS = PrefKeys.imageOptions;
    public static final DisplayImageOptions DISPLAY_OPTIONS = PrefKeys.imageOptions;
    public static final DisplayImageOptions DISPLAY_IMAGE_OPTIONS = PrefKeys.imageOptions;
    public static final DisplayImageOptions portraitImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(1500))
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /** Where the older composer keeps the pictures that it takes or picks before they go up. */
    public static File imageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

    /** The domain a web page set for itself; empty unless one was set. */
    public static String domain = "";
    public static String versionName = "";
    public static boolean debugMode;
    public static boolean isDebug;

    /** Reads the build's version name and whether it is a debug build. */
    public static void init(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            versionName = "";
        }
        debugMode = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        isDebug = debugMode;
    }

    public static String getBaseUrl() {
        return UrlConfig.getBaseUrl();
    }
}
