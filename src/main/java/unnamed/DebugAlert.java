package unnamed;

/**
 * A problem that developers should see (bad data handed to a tracker); it is logged.
 */
public class DebugAlert {
    public static void show(String message) {
        Logger2.error(message);
    }
}
