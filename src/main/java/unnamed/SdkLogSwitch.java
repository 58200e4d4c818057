package unnamed;

/**
 * Process-wide switch for the SDKs' logging, which the application turns off at start.
 */
public class SdkLogSwitch {
    private static final SdkLogSwitch INSTANCE = new SdkLogSwitch();
    private volatile boolean enabled;

    public static SdkLogSwitch getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
