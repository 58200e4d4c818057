package unnamed;

import com.alibaba.fastjson.JSONObject;

/**
 * Parameters collected in order and written out as one JSON object.
 */
public class JsonParams {
    private final JSONObject json = new JSONObject(true);

    public JsonParams put(String key, Object value) {
        json.put(key, value);
        return this;
    }

    public String toJSONString() {
        return json.toJSONString();
    }
}
