package unnamed;

/**
 * What kind of build and backend this run has: a debug build (DebugUtils), talking to the dev
 * backend or to a test one (ServiceConfigLoader), and which test backend (the system property
 * zhensuo.test_suffix).
 */
public class BuildEnv {

    public static boolean isDebugBuild() {
        return DebugUtils.isDebug();
    }

    public static boolean isDevEnv() {
        return !ServiceConfigLoader.isTestEnvironment();
    }

    public static String getTestSuffix() {
        return System.getProperty("zhensuo.test_suffix", "");
    }
}
