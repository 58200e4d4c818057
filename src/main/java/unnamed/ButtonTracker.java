package unnamed;

import com.selledex.statistics.StatisticsSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a tap on a named button of a page.
 */
public final class ButtonTracker {
    private ButtonTracker() {
    }

    public static void trackClick(String pageName, String buttonName) {
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", pageName);
        params.put("button_name", buttonName);
        StatisticsSDK.onEvent("on_click_button", params);
    }
}
