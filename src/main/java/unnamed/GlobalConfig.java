package unnamed;

/**
 * Process-wide switches that the application sets at start (the debug-only checks are off in a
 * release run).
 */
public class GlobalConfig {
    private static final GlobalConfig INSTANCE = new GlobalConfig();
    private volatile boolean enabled;

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
