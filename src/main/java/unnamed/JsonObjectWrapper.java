package unnamed;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * A JSON object that screens build and read (put, getString, getBoolean, ...): fastjson's
 * JSONObject, whose nested objects come back as wrappers too.
 */
public class JsonObjectWrapper extends JsonObject {
    public JsonObjectWrapper() {
        super();
    }

    public JsonObjectWrapper(Map<String, Object> map) {
        super(map);
    }

    static JsonObjectWrapper wrap(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof JsonObjectWrapper) {
            return (JsonObjectWrapper) value;
        }
        if (value instanceof JSONObject) {
            return new JsonObjectWrapper(((JSONObject) value).getInnerMap());
        }
        if (value instanceof Map) {
            JsonObjectWrapper wrapper = new JsonObjectWrapper();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                wrapper.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            return wrapper;
        }
        return JsonUtils.parseObject(value instanceof String ? (String) value : JsonUtils.toJson(value));
    }

    @Override
    public JsonObjectWrapper getJSONObject(String key) {
        return wrap(get(key));
    }

    public JsonObjectWrapper getJsonObject(String key) {
        return getJSONObject(key);
    }

    public EventArray getJsonArray(String key) {
        return EventArray.of(getJSONArray(key));
    }

    /** The value as a number, 0 when the key is missing. */
    public int getInt(String key) {
        return getIntValue(key);
    }

    /** The value as text, or "" when the key is missing. */
    public String optString(String key) {
        String value = getString(key);
        return value == null ? "" : value;
    }
}
