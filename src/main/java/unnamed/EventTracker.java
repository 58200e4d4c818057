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

    /** The name a result kind (wiki, topic, diary, pgc, user) goes by in the search statistics. */
    public static String getStatisticsType(String searchType) {
        switch (String.valueOf(searchType)) {
            case "wiki":
                return "百科";
            case "topic":
                return "帖子";
            case "diary":
                return "日记";
            case "pgc":
                return "PGC";
            case "user":
                return "用户";
            default:
                return searchType;
        }
    }

    public void report(String status, String eventName, Map<String, Object> params) {
        Map<String, Object> data = params == null ? new HashMap<>() : new HashMap<>(params);
        data.put("status", status);
        data.put("event_name", eventName);
        StatisticsSDK.onEvent("business_event", data);
    }
}
