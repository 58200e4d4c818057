package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * A JSON object (fastjson's JSONObject) under the app's name; parse reads text into one.
 */
public class JsonObject extends JSONObject {
    public JsonObject() {
        super();
    }

    public JsonObject(Map<String, Object> map) {
        super(map);
    }

    /** Reads a JSON object; null when the text is empty or not an object. */
    /** The object as JSON text. */
    public String toJsonString() {
        return toJSONString();
    }

    public static JsonObject parse(String text) {
        return JsonUtils.parseObject(text);
    }

    public static <T> T fromJson(String text, Class<T> clazz) {
        return JsonUtils.fromJson(text, clazz);
    }
}
