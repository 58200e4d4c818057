/*
 * Turns a list of exposure items into one precise-exposure analytics event. Each item's id string
 * is parsed as a JSON object and gets its positions and extras added. The cards are placed in the
 * caller's map under exposure_cards, and the event is sent immediately.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selledex.statistics.StatisticsSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExposureReporter {

    /**
     * 精准曝光上报
     *
     * @param commonParams 公共的参数，包括（page_name）必传的参数起码这个，其他扩展参数
     */
    public static void reportExposure(List<? extends ExposureItem> items, @NonNull Map<String, Object> commonParams) {
        // A null or empty list sends nothing.
        if (items == null || items.size() == 0) {
            return;
        }

        // A missing or empty page_name blocks the send; a value that is not a String fails the
        // cast.
        if (!commonParams.containsKey("page_name") || TextUtils.isEmpty((String) commonParams.get("page_name"))) {
            Logger2.log("精准曝光的page_name不能为空，请确定");
            return;
        }

        List<JsonObject> elements = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ExposureItem item = items.get(i);
            String cardJson = item.id;
            // Items with an empty id are skipped.
            if (!TextUtils.isEmpty(cardJson)) {
                JsonObject jsonObject = JsonUtils.parseObject(cardJson);
                jsonObject.put("absolute_position", item.absolutePosition);
                jsonObject.put("relative_position", item.relativePosition);
                Map<String, Object> extras = item.extras;
                if (extras != null && !extras.isEmpty()) {
                    // Extras are written after the positions, so an extras key with the same name
                    // overwrites them.
                    for (String extraKey : item.extras.keySet()) {
                        jsonObject.put(extraKey, item.extras.get(extraKey));
                    }
                }
                elements.add(jsonObject);
            }
        }

        if (elements.size() > 0) {
            // The list is serialized and parsed back to get the array type the event needs. Note
            // that this writes into the caller's map.
            EventArray exposureCards = JsonUtils.parseArray(JsonUtils.toJson(elements));
            if (exposureCards != null) {
                commonParams.put("exposure_cards", exposureCards);
            }
        }

        // Sent even when no card survived; the event then has no exposure_cards.
        StatisticsSDK.onEventNow("page_precise_exposure", commonParams, "https://log.analytics.example/log/precise_exposure");
    }

    /** The form that the exposure trackers call, with the cards they collected. */
    public static void report(List<? extends ExposureItem> items, @NonNull Map<String, Object> commonParams) {
        reportExposure(items, commonParams);
    }
}
