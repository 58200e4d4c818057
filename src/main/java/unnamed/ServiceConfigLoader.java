package unnamed;

/**
 * Switches of the running app that outlive a start: whether it talks to the test backend, whether
 * the privacy dialog is still to be shown, whether the user is in the guide flow, and the daily
 * check's remaining counts. load() (or init()) reads them from the app's preferences once.
 */
public class ServiceConfigLoader {
    private static final String KEY_SHOW_PRIVACY = "show_privacy_dialog";
    private static final String KEY_GUIDE_FLOW = "is_guide_flow";
    private static final String KEY_REST_COUNT = "mark_rest_count_";

    private static boolean loaded;
    private static boolean showPrivacyDialog = true;
    private static boolean guideFlow;

    private static PreferenceHelper prefs() {
        return PreferenceHelper.getInstance(PrefKeys.PREFS_NAME);
    }

    public static synchronized void load() {
        showPrivacyDialog = prefs().getBoolean(KEY_SHOW_PRIVACY, true);
        guideFlow = prefs().getBoolean(KEY_GUIDE_FLOW, false);
        loaded = true;
    }

    public static void init() {
        load();
    }

    private static void ensureLoaded() {
        if (!loaded) {
            load();
        }
    }

    /** The app talks to the test backend only when the system property zhensuo.test_env is "true". */
    public static boolean isTestEnvironment() {
        return Boolean.parseBoolean(System.getProperty("zhensuo.test_env", "false"));
    }

    public static boolean shouldShowPrivacyDialog() {
        ensureLoaded();
        return showPrivacyDialog;
    }

    public static void setShowPrivacyDialog(boolean show) {
        showPrivacyDialog = show;
        prefs().putBoolean(KEY_SHOW_PRIVACY, show).apply();
    }

    public static boolean isGuideFlow() {
        ensureLoaded();
        return guideFlow;
    }

    public static void saveMarkRestCount(String dailyCheckId, int restCount) {
        prefs().putInt(KEY_REST_COUNT + dailyCheckId, restCount).apply();
    }

    public static void updateRestCount(String dailyCheckId, int restCount) {
        saveMarkRestCount(dailyCheckId, restCount);
    }

    /** A count the server sent as text. */
    public static void saveMarkRestCount(String dailyCheckId, String restCount) {
        saveMarkRestCount(dailyCheckId, IntParser.parseInt(restCount, 0));
    }

    public static void updateRestCount(String dailyCheckId, String restCount) {
        saveMarkRestCount(dailyCheckId, restCount);
    }

    public static void clearConfig(Object dailyCheckId) {
        prefs().remove(KEY_REST_COUNT + dailyCheckId).apply();
    }
}
