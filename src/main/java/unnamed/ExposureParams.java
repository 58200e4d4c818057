package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

/**
 * Reads a card's exposure (the JSON object that the server attaches to each card for statistics)
 * into the params of a statistics event. Empty or unreadable text gives no params.
 */
public class ExposureParams {
    public static HashMap<String, Object> toMap(String exposure) {
        HashMap<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(exposure)) {
            return map;
        }
        try {
            JSONObject object = JSON.parseObject(exposure);
            if (object != null) {
                map.putAll(object);
            }
        } catch (Exception e) {
            Logger2.error("exposure is no JSON object: " + exposure);
        }
        return map;
    }

    public static HashMap<String, Object> parse(String exposure) {
        return toMap(exposure);
    }

    public static HashMap<String, Object> parseToMap(String exposure) {
        return toMap(exposure);
    }

    public static HashMap<String, Object> parseExposure(String exposure) {
        return toMap(exposure);
    }

    public static HashMap<String, Object> getParams(String exposure) {
        return toMap(exposure);
    }

    public static HashMap<String, Object> fromExposure(String exposure) {
        return toMap(exposure);
    }

    public static HashMap<String, Object> jsonToMap(String exposure) {
        return toMap(exposure);
    }

    public static HashMap<String, Object> build(String exposure) {
        return toMap(exposure);
    }
}
