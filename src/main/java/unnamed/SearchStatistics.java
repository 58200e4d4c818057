package unnamed;

import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.selledex.statistics.StatisticsSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * The statistics events of the search pages and of a few detail pages. The shared ones are
 * StatisticsUtils' own (inherited); the forms below are the ones only these callers use.
 */
public class SearchStatistics extends StatisticsUtils {

    /** A tab of the search page: page, referrer id, referrer, tab name. */
    public static void reportTabClick(String page, String referrerId, String referrer, String tabName) {
        Map<String, Object> p = new HashMap<>();
        put(p, "page_name", page);
        put(p, "referrer_id", referrerId);
        put(p, "referrer", referrer);
        put(p, "tab_name", tabName);
        StatisticsSDK.onEvent("on_click_tab", p);
    }

    /** A button in one area of the page: page, button, area (e.g. "top"). */
    public static void trackClick(String page, String action, String module) {
        Map<String, Object> p = new HashMap<>();
        p.put("module", module);
        StatisticsUtils.trackClick(page, action, p);
    }

    /** A card in the search results: page, query, the id it came from, position, card type. */
    public static void trackClick(String page, String query, Object fromId, int position, String cardType) {
        Map<String, Object> p = new HashMap<>();
        put(p, "page_name", page);
        put(p, "query", query);
        put(p, "from_id", fromId);
        p.put("position", position);
        put(p, "card_type", cardType);
        StatisticsSDK.onEvent("on_click_card", p);
    }

    /** An element of a card (avatar, label): page, element, the card's params. */
    public static void trackElementClick(String page, String action, Map<String, Object> extra) {
        StatisticsUtils.trackClick(page, action, extra);
    }

    /** A recommended card opened from a detail page; the same event as the card click. */
    public static void trackCardExposure(String page, String action, String referrerId, String referrer, int position,
                                         String businessId, String module, Object cardId, String tabName,
                                         Object exposure) {
        clickCard(page, action, referrerId, referrer, position, businessId, module, cardId, tabName, null, exposure);
    }

    public static void trackCardClick(String page, String action, String referrerId, String referrer, int position,
                                      String businessId, String module, Object cardId, String tabName, Object tabId,
                                      Object exposure) {
        clickCard(page, action, referrerId, referrer, position, businessId, module, cardId, tabName, tabId, exposure);
    }

    /** Leaving the page: page, business id, referrer, referrer id, button. */
    public static void reportPageExit(String page, String businessId, String referrer, String referrerId, String action) {
        trackBackClick(page, businessId, referrer, referrerId, action);
    }

    public static void trackPageBack(String page, String businessId, String referrer, String referrerId, String action) {
        trackBackClick(page, businessId, referrer, referrerId, action);
    }

    /** The search box of a result page, which goes back to the search page. */
    public static void trackClickSearchEdit(String page) {
        StatisticsUtils.trackClick(page, "search");
    }

    private static void put(Map<String, Object> p, String key, Object value) {
        if (value != null) {
            p.put(key, value);
        }
    }
}
