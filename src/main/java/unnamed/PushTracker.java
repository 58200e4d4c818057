package unnamed;

import com.selledex.statistics.StatisticsSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Whether the app's current start came from a push, and the push's link; push events are reported
 * with both.
 */
public class PushTracker {
    private static volatile boolean fromPush;
    private static volatile String pushUrl = "";

    public static void update(boolean fromPush, String pushUrl) {
        PushTracker.fromPush = fromPush;
        PushTracker.pushUrl = pushUrl == null ? "" : pushUrl;
    }

    public static void record(String event) {
        Map<String, Object> params = new HashMap<>();
        params.put("from_push", fromPush ? 1 : 0);
        params.put("push_url", pushUrl);
        StatisticsSDK.onEvent(event, params);
    }
}
