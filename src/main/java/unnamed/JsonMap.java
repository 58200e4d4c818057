package unnamed;

import java.util.Map;

/**
 * A JSON object read as a map of parameters (see JsonUtils.parseMap).
 */
public class JsonMap extends JsonObjectWrapper {
    public JsonMap() {
        super();
    }

    public JsonMap(Map<String, Object> map) {
        super(map);
    }
}
