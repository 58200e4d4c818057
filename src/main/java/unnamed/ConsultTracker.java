package unnamed;

import java.util.Map;

/**
 * Steps of the consultation flow, reported like the other business events.
 */
public final class ConsultTracker {
    private ConsultTracker() {
    }

    public static final class Event {
        private Event() {
        }

        public static void track(String status, String eventName, Map<String, Object> properties) {
            EventTracker.INSTANCE.report(status, eventName, properties);
        }
    }
}
