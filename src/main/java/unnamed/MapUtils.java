package unnamed;

import java.util.HashMap;
import java.util.Map;

public class MapUtils {

    /**
     * Copies a JSON wrapper's entries into a new HashMap; null input returns null, and each value
     * object is shared with the source, not cloned.
     */
    public static Map<String, Object> toMap(JsonObjectWrapper js) {
        if (js == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, ?> entry : js.entrySet()) {
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }
}
