package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializeFilter;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The app's JSON helper over fastjson. Reading methods answer null when the text is empty or
 * can't be read as asked; objects come back as JsonObjectWrapper.
 */
public class JsonUtils {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    /** JSON in which the filter may change or drop values (fastjson's serialize filters). */
    public static String toJsonWithFilter(Object object, SerializeFilter filter) {
        return JSON.toJSONString(object, filter);
    }

    public static String toJsonString(Object object) {
        return toJson(object);
    }

    public static String toJSONString(Object object) {
        return toJson(object);
    }

    public static String toJsonArray(Object collection) {
        return JSON.toJSONString(collection);
    }

    public static <T> T fromJson(String text, Class<T> clazz) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return JSON.parseObject(text, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T toBean(JSONObject object, Class<T> clazz) {
        return object == null ? null : object.toJavaObject(clazz);
    }

    public static <T> T fromJson(String text, Type type) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return JSON.parseObject(text, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T fromJson(String text, TypeReference<T> type) {
        return fromJson(text, type.getType());
    }

    public static <T> T fromJson(String text, com.google.gson.reflect.TypeToken<T> type) {
        return fromJson(text, type.getType());
    }

    /** Reads a JSON object as a map of values. */
    public static JsonMap fromJson(String text) {
        return parseMap(text);
    }

    public static JsonObjectWrapper parseObject(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject object = JSON.parseObject(text);
            return object == null ? null : new JsonObjectWrapper(object.getInnerMap());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return fromJson(text, clazz);
    }

    public static JsonObjectWrapper parseJsonObject(String text) {
        return parseObject(text);
    }

    public static JsonObjectWrapper parseJson(String text) {
        return parseObject(text);
    }

    public static JsonObjectWrapper toJsonObject(String text) {
        return parseObject(text);
    }

    public static JsonMap parseMap(String text) {
        JsonObjectWrapper object = parseObject(text);
        return object == null ? null : new JsonMap(object.getInnerMap());
    }

    public static <T> T parseBean(String text, Class<T> clazz) {
        return fromJson(text, clazz);
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return JSON.parseArray(text, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** An array of any JSON values; null when the text is empty or not an array. */
    public static EventArray parseArray(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return EventArray.of(JSON.parseArray(text));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> List<T> fromJsonList(String text, Class<T> clazz) {
        return parseArray(text, clazz);
    }

    public static <T> List<T> parseList(String text, Class<T> clazz) {
        return parseArray(text, clazz);
    }

    public static <T> List<T> toList(String text, Class<T> clazz) {
        return parseArray(text, clazz);
    }

    /**
     * Reads any JSON value: an object comes back as JsonObjectWrapper, an array as JSONArray,
     * anything else as its plain value.
     */
    @SuppressWarnings("unchecked")
    public static <T> T parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            Object value = JSON.parse(text);
            if (value instanceof JSONObject) {
                value = new JsonObjectWrapper(((JSONObject) value).getInnerMap());
            }
            return (T) value;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T parse(String text, Class<T> clazz) {
        return fromJson(text, clazz);
    }
}
