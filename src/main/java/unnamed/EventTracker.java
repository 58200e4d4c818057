package unnamed;

import com.selledex.statistics.StatisticsSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a step of a business flow (e.g. "Consultation.One2One.Accept") and whether it
 * succeeded, with its parameters.
 */
public final class EventTracker {
    public static final EventTracker INSTANCE = new EventTracker();

    private EventTracker() {
    }

    public void report(String status, String eventName, Map<String, Object> params) {
        Map<String, Object> data = params == null ? new HashMap<>() : new HashMap<>(params);
        data.put("status", status);
        data.put("event_name", eventName);
        StatisticsSDK.onEvent("business_event", data);
    }
}
