package unnamed;

import android.view.View;

import com.selledex.statistics.StatisticsSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * BaseFragment3 under the name some home and search pages use; it takes its views' taps
 * (subclasses override onClick).
 */
public abstract class BaseFragment2 extends BaseFragment3 implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }

    /** A button click on this page: on_click_button with the page's params and the given ones. */
    public void trackButtonClick(String buttonName, Map<String, ?> extra) {
        HashMap<String, Object> params = getBaseStatisticsParams();
        params.put("button_name", buttonName);
        if (extra != null) {
            params.putAll(extra);
        }
        StatisticsSDK.onEvent("on_click_button", params);
    }

    /** A card click on this page: on_click_card with the page's params and the given ones. */
    public void trackCardClick(String buttonName, Map<String, ?> extra) {
        HashMap<String, Object> params = getBaseStatisticsParams();
        params.put("button_name", buttonName);
        if (extra != null) {
            params.putAll(extra);
        }
        StatisticsSDK.onEvent("on_click_card", params);
    }
}
