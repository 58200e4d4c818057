/*
 * Listener for SmartRefreshLayout that logs a statistics event for each pull-to-refresh
 * ("refresh_page") and each load-more ("upload_page"). Each event carries the page name found for
 * the layout.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.selledex.statistics.StatisticsSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.HashMap;

public class RefreshTracker extends SimpleMultiPurposeListener {

    /**
     * Failures in the page lookup or the SDK call are caught and printed, so tracking cannot
     * interrupt the refresh callbacks.
     */
    public final void trackRefresh(SmartRefreshLayout refreshLayout, boolean isRefresh) {
        String page = isRefresh ? "refresh_page" : "upload_page";
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("page_name", ActivityLauncher.getPageInfo(refreshLayout).pageName);
            StatisticsSDK.onEvent(page, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        // The cast requires a SmartRefreshLayout; any other RefreshLayout throws
        // ClassCastException outside the try block.
        trackRefresh((SmartRefreshLayout) refreshLayout, false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        trackRefresh((SmartRefreshLayout) refreshLayout, true);
    }
}
