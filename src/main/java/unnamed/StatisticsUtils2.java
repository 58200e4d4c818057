package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.selledex.statistics.StatisticsSDK;

import java.util.HashMap;

/**
 * Reports of the search pages' "ask a doctor" empty view: the state that a result list shows in
 * place of an empty list. An instance is a doctor or hospital result tab's "ask" bar (its frame
 * fr_ask): it steps aside while the list scrolls and comes back, reported, on a new search or on
 * the way back from a detail page.
 */
public class StatisticsUtils2 {

    public final Fragment fragment;
    public final FrameLayout askView;
    public final HashMap<String, Object> pageParams;
    public String tabName;

    public StatisticsUtils2(Fragment fragment, FrameLayout askView, HashMap<String, Object> pageParams) {
        this.fragment = fragment;
        this.askView = askView;
        this.pageParams = pageParams;
    }

    public void onListScrolled() {
        askView.setVisibility(View.GONE);
    }

    public void reset() {
        askView.setVisibility(View.VISIBLE);
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    /** Shows the bar again and reports it, with the tab's name, while its page is still open. */
    public void refresh() {
        if (fragment.isAdded()) {
            reset();
            HashMap<String, Object> params = new HashMap<>(pageParams);
            params.put("tab_name", tabName == null ? "" : tabName);
            params.put("status", "ask_view");
            StatisticsSDK.onEvent("report_status", params);
        }
    }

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
