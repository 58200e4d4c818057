package unnamed;

/**
 * Process-wide switch for the SDKs' debug checks, which the application turns off at start.
 */
public class SdkDebugSwitch {
    private static final SdkDebugSwitch INSTANCE = new SdkDebugSwitch();
    private volatile boolean enabled;

    public static SdkDebugSwitch getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
