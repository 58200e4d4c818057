package unnamed;

/**
 * What AppMonitor counts as a main-thread stall: one message handled for longer than this.
 */
public class AppMonitorConfig {
    public long getBlockThresholdMillis() {
        return 1000;
    }
}
