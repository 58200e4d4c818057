package unnamed;

import com.alibaba.fastjson.JSONArray;

/**
 * A JSON array (fastjson's JSONArray) under the app's name, beside JsonObject; toJson gives its text.
 */
public class JsonArray extends JSONArray {
    public String toJson() {
        return toJSONString();
    }
}
