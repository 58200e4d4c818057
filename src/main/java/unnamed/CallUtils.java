package unnamed;

/**
 * Remembers when the user last started a phone call from a web page.
 */
public class CallUtils {

    private static long lastCallTime;

    /** A call starts now. */
    public static void reset() {
        lastCallTime = System.currentTimeMillis();
    }
}
