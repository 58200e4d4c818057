package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's name and version as the package manager reports them, and the name of its folder on
 * shared storage.
 */
public class AppDirUtil {

    private static final String APP_DIR_NAME = "zhensuo";

    private static Context context() {
        return AppContextHolder.getInstance().getContext();
    }

    private static PackageInfo packageInfo() {
        Context context = context();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppName() {
        Context context = context();
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    /** The version name, e.g. "7.7.0"; "" when unknown. */
    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionName() {
        return getAppVersionName();
    }

    public static String getAppVersion() {
        return getAppVersionName();
    }

    /** The folder under shared storage where the app keeps its videos and pictures. */
    public static String getAppDirName() {
        return APP_DIR_NAME;
    }
}
