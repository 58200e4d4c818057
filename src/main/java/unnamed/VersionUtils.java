/*
 * Builds a display version string and strips any text that comes before a version's first digit.
 */
package unnamed;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionUtils {
    /**
     * 版本号
     */
    public static String getVersionName() {
        // Starts with the prefix V. For a release build with version name 1.0, the result is V1.0.
        // A debug build on the dev environment gives V1.0_dev, and any other debug build gives
        // V1.0_test_ followed by the test suffix.
        String version = "V";
        AppContextHolder.getInstance().getContext();
        if (BuildEnv.isDebugBuild()) {
            if (BuildEnv.isDevEnv()) {
                version += AppDirUtil.getAppVersionName() + "_dev";
            } else {
                version += AppDirUtil.getAppVersionName() + "_test_" + BuildEnv.getTestSuffix();
            }
        } else {
            version += AppDirUtil.getAppVersionName();
        }
        return version;
    }

    /**
     * Returns the text from the first digit on, so V1.0_dev becomes 1.0_dev. A null or empty
     * string, or one with no digit, is returned unchanged.
     */
    public static String stripPrefixBeforeDigit(String versionName) {
        if (TextUtils.isEmpty(versionName)) {
            return versionName;
        }
        Pattern pattern = Pattern.compile("[0-9]");
        Matcher matcher = pattern.matcher(versionName);
        if (matcher.find()) {
            return versionName.substring(matcher.start());
        }
        return versionName;
    }
}
