package unnamed;

/**
 * Preference files by name under the name some pages use (see PreferenceHelper).
 */
public class SpHelper {
    public static PreferenceHelper getInstance(String name) {
        return PreferenceHelper.getInstance(name);
    }

    public static PreferenceHelper getInstance(StorageConfig config) {
        return PreferenceHelper.getInstance(config);
    }
}
