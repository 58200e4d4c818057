package unnamed;

/** SharedPreferences files of the face-scan screens: the app cache, where the scan face id lives. */
public class PrefsKeys {
    public static final String FACE = "selledex_cache";
    public static final String FACE_PREFS = FACE;
    public static final String SCAN_FACE_ID_PREFS = FACE;
    public static final String SCAN_PREFS = FACE;
}
