package com.torlelia.zhensuo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Analytics events reach the collector (log/collect) through the SDK that the app starts. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsSDKTest {

    private static List<Map<String, Object>> events(String type) {
        return BackendStandIn.BACKEND.table("log_events").stream()
                .filter(row -> type.equals(row.get("type")))
                .collect(Collectors.toList());
    }

    @Test
    public void eventSentNowReachesTheCollectorWithItsParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("button", "buy_now");
        StatisticsSDK.onEventNow("test_click_now", params);

        assertTrue(Idle.until(() -> !events("test_click_now").isEmpty()));
        assertTrue(String.valueOf(events("test_click_now").get(0).get("event")).contains("buy_now"));
    }

    @Test
    public void pageStartAndEndQueueOnePageViewThatTheBatchSends() {
        StatisticsSDK.onPageStart("test_page_a", "42", "home", "", "");
        StatisticsSDK.onPageEnd("test_page_a");
        StatisticsSDK.onPageEnd("test_page_a"); // no second start: no second page view
        StatisticsSDK.sendAllByBatch();

        assertTrue(Idle.until(() -> BackendStandIn.BACKEND.table("log_events").stream()
                .anyMatch(row -> "page_view".equals(row.get("type"))
                        && String.valueOf(row.get("event")).contains("test_page_a"))));
        Idle.settle();
        long views = BackendStandIn.BACKEND.table("log_events").stream()
                .filter(row -> "page_view".equals(row.get("type"))
                        && String.valueOf(row.get("event")).contains("test_page_a"))
                .count();
        assertEquals(1, views);
    }

    @Test
    public void anEventWithoutParamsIsStoredAndSentWithTheNextBatch() {
        // batch mode, and no live page's referrer link filling in a params map
        boolean realtime = StatisticsSDK.isSendInRealtime();
        StatisticsSDK.setSendInRealtime(false);
        StatisticsSDK.getInstance(RuntimeEnvironment.getApplication()).setRefererLink(null);
        try {
            StatisticsSDK.onEvent("test_no_params");
            // the device's clock moves between two events (it stamps each event's key)
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
            StatisticsSDK.onEvent("test_after_no_params", new HashMap<>());
            StatisticsSDK.sendAllByBatch();

            assertTrue(Idle.until(() -> !events("test_after_no_params").isEmpty()));
            assertEquals(1, events("test_no_params").size());
        } finally {
            StatisticsSDK.setSendInRealtime(realtime);
        }
    }

    @Test
    public void disabledStatisticsSendNothing() {
        StatisticsSDK.setEnabled(false);
        try {
            StatisticsSDK.onEventNow("test_disabled_event");
            Idle.settle();
            assertTrue(events("test_disabled_event").isEmpty());
        } finally {
            StatisticsSDK.setEnabled(true);
        }
    }
}
