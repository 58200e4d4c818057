package unnamed;

/**
 * Makes the keys of feature modules' configs: each key gets its own code, in the order made.
 */
public class ConfigKeyFactory {
    private static int nextCode = 0;

    public static synchronized CodeLabel create(String label) {
        return new CodeLabel(nextCode++, label);
    }

    /** A key that, when enabled, names a module of its own rather than a plain setting. */
    public static synchronized CodeLabel createKey(String label, boolean enabled) {
        return new CodeLabel(nextCode++, label, enabled);
    }
}
