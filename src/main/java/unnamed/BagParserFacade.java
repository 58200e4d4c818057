package unnamed;

/**
 * Entry to the reading of the effect SDK's licence bag (.licbag) that the splash screen
 * downloads. It is set up once a process; the licence itself is checked by the SDK.
 */
public class BagParserFacade {

    private static volatile boolean initialized;

    public boolean isInitialized() {
        return initialized;
    }

    public synchronized void initialize() {
        initialized = true;
    }
}
