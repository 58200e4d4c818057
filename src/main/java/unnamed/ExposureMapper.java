package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * A card's exposure as statistics params (see ExposureParams), and params as JSON text.
 */
public class ExposureMapper {
    public static HashMap<String, Object> toMap(String exposure) {
        return ExposureParams.toMap(exposure);
    }

    public static HashMap<String, Object> parse(String exposure) {
        return ExposureParams.toMap(exposure);
    }

    public static String toJson(Map<String, ?> params) {
        return JsonUtils.toJson(params);
    }
}
