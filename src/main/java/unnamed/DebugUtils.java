package unnamed;

/**
 * Whether this is a debug run: the system property zhensuo.debug set to true.
 */
public class DebugUtils {

    public static boolean isDebug() {
        return Boolean.getBoolean("zhensuo.debug");
    }
}
