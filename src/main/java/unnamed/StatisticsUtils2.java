package unnamed;

import com.selledex.statistics.StatisticsSDK;

import java.util.HashMap;

/**
 * Reports of the search pages' "ask a doctor" empty view: the state that a result list shows in
 * place of an empty list.
 */
public class StatisticsUtils2 {

    /** The empty result page with the ask view was shown (doctor and hospital tabs). */
    public static void trackPage(String pageName, String referrerId, String referrer, String businessId) {
        StatisticsSDK.onEvent("report_status", params(pageName, referrerId, referrer, businessId, "empty_ask"));
    }

    /** The ask view was shown in place of an empty first page. */
    public static void reportAskEmptyView(String pageName, String referrerId, String referrer, String businessId) {
        StatisticsSDK.onEvent("report_status", params(pageName, referrerId, referrer, businessId, "ask_empty_view"));
    }

    private static HashMap<String, Object> params(String pageName, String referrerId, String referrer,
                                                  String businessId, String status) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_name", pageName == null ? "" : pageName);
        params.put("referrer_id", referrerId == null ? "" : referrerId);
        params.put("referrer", referrer == null ? "" : referrer);
        params.put("business_id", businessId == null ? "" : businessId);
        params.put("status", status);
        return params;
    }
}
