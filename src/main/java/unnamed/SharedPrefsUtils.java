package unnamed;

/**
 * Preference files by name under the name some pages use (see PreferenceHelper).
 */
public class SharedPrefsUtils {
    public static PreferenceHelper getPrefs(String name) {
        return PreferenceHelper.getInstance(name);
    }

    public static PreferenceHelper get(String name) {
        return PreferenceHelper.getInstance(name);
    }

    public static PreferenceHelper of(String name) {
        return PreferenceHelper.getInstance(name);
    }

    public static PreferenceHelper edit(String name) {
        return PreferenceHelper.getInstance(name);
    }

    public static PreferenceHelper getPreferences(String name) {
        return PreferenceHelper.getInstance(name);
    }

    public static PreferenceHelper getPrefs(StorageConfig config) {
        return PreferenceHelper.getInstance(config);
    }

    public static PreferenceHelper get(StorageConfig config) {
        return PreferenceHelper.getInstance(config);
    }

    public static PreferenceHelper of(StorageConfig config) {
        return PreferenceHelper.getInstance(config);
    }

    public static PreferenceHelper edit(StorageConfig config) {
        return PreferenceHelper.getInstance(config);
    }

    public static PreferenceHelper getPreferences(StorageConfig config) {
        return PreferenceHelper.getInstance(config);
    }
}
