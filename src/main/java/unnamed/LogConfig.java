package unnamed;

/**
 * Logging switches of the streaming SDK: native logging only in a debug run.
 */
public class LogConfig {

    public static boolean isNativeLoggingEnabled() {
        return DebugUtils.isDebug();
    }
}
