package unnamed;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the JSON payloads that pages hand to the trace line (TraceLineObserver): what the page
 * is about (a service, a diary, a doctor, a list's category and tags), and maps serialized as is.
 * Callers reach the one instance as INSTANCE, instance or Companion.
 */
public final class JsonHelper {
    public static final JsonHelper INSTANCE = new JsonHelper();
    public static final JsonHelper instance = INSTANCE;
    public static final JsonHelper Companion = INSTANCE;

    private JsonHelper() {
    }

    public String toJson(Object object) {
        return object == null ? "{}" : JsonUtils.toJson(object);
    }

    public String mapToJson(Map<?, ?> map) {
        return toJson(map);
    }

    public String toPayload(Map<?, ?> map) {
        return toJson(map);
    }

    /** The page name as the trace line's JSON: {"page_name": ...}. */
    public String wrapPageName(String pageName) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("page_name", pageName == null ? "" : pageName);
        return toJson(map);
    }

    /** A detail page's payload: the id of what it shows. */
    public String buildPayload(String businessId) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("business_id", businessId == null ? "" : businessId);
        return toJson(map);
    }

    /** A list's payload: its category and tag. */
    public String buildPayload(String categoryId, String tagId) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("category_id", categoryId == null ? "" : categoryId);
        map.put("tag_id", tagId == null ? "" : tagId);
        return toJson(map);
    }

    /** A category page's payload: its id, search word and tag ids. */
    public String buildPayload(String categoryId, String searchWord, String tagIds) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("category_id", categoryId == null ? "" : categoryId);
        map.put("search_word", searchWord == null ? "" : searchWord);
        map.put("tag_ids", TextUtils.isEmpty(tagIds) ? "" : tagIds);
        return toJson(map);
    }

    /** A service detail's payload. */
    public String buildServicePayload(String serviceId) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("service_id", serviceId == null ? "" : serviceId);
        return toJson(map);
    }

    public String buildTriggerPayload(String businessId) {
        return buildPayload(businessId);
    }

    /** A community category's payload: its sub category, source and category. */
    public String buildTriggerPayload(String subCategory, String sourceId, String category) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("sub_category", subCategory == null ? "" : subCategory);
        map.put("source_id", sourceId == null ? "" : sourceId);
        map.put("category", category == null ? "" : category);
        return toJson(map);
    }
}
