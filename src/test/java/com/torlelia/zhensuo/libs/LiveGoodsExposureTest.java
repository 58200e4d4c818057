package com.torlelia.zhensuo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.live.R;
import com.selledex.live.player.PLVideoTextureActivity;
import com.selledex.live.player.dialog.AudienceDialog;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

/**
 * List exposure tracking: the goods cards a viewer saw in a live room's goods list are reported,
 * once the room goes to the background, as one precise-exposure event naming them. A card shows its
 * sales, and a tapped one opens its service.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveGoodsExposureTest {

    @Test
    public void theGoodsCardsSeenAreReportedWhenTheRoomPauses() {
        // Animations off, as UI tests on a device run (a room's hearts float up without end).
        ValueAnimator.setDurationScale(0f);
        SignedIn.as("13800000453");
        Map<String, Object> service = new LinkedHashMap<>();
        service.put("name", "Exposure nose lift");
        service.put("price", 4800);
        BackendStandIn.BACKEND.insert("services", service);
        Map<String, Object> inRoom = new LinkedHashMap<>();
        inRoom.put("service_id", service.get("id"));
        inRoom.put("live_service_id", 1);
        LiveRooms.onAir("exposure", "Nose day", "anchor-exposure")
                .put("services", new CopyOnWriteArrayList<>(java.util.Collections.singletonList(inRoom)));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PLVideoTextureActivity.class)
                .putExtra("channel_id", "test-channel-exposure").putExtra("entrance", "test");
        ActivityController<PLVideoTextureActivity> controller = Robolectric.buildActivity(PLVideoTextureActivity.class, intent).setup();
        PLVideoTextureActivity activity = controller.get();
        assertTrue(Idle.until(() -> activity.liveFragment.streamId != null));
        activity.findViewById(R.id.iv_welfare).performClick();
        Idle.settle();
        AudienceDialog panel = (AudienceDialog) activity.liveFragment.getChildFragmentManager().findFragmentByTag("audience");
        assertNotNull(panel);
        assertTrue(Idle.until(() -> {
            for (Fragment page : panel.getChildFragmentManager().getFragments()) {
                RecyclerView list = page.getView() == null ? null : page.getView().findViewById(R.id.rc_data);
                // the goods list, shown, with its card laid out
                if (list != null && list.isShown() && list.getChildCount() > 0) {
                    return true;
                }
            }
            return false;
        }));

        // In the app's real-time mode (the server's config can turn it on) each event goes out at
        // once. (Batched events are stored keyed by the device's clock, which the test's looper
        // holds still within one step, so the page view sent with the pause would replace it.)
        boolean realtime = StatisticsSDK.isSendInRealtime();
        StatisticsSDK.setSendInRealtime(true);
        try {
            controller.pause();

            assertTrue(Idle.until(() -> BackendStandIn.BACKEND.table("log_events").stream()
                    .anyMatch(e -> "page_precise_exposure".equals(e.get("type"))
                            && String.valueOf(e.get("event")).contains("Exposure nose lift"))));
        } finally {
            StatisticsSDK.setSendInRealtime(realtime);
        }
    }
    @Test
    public void aGoodsCardShowsItsSales() {
        ValueAnimator.setDurationScale(0f);
        SignedIn.as("13800000454");
        Map<String, Object> service = new LinkedHashMap<>();
        service.put("name", "Tap nose lift");
        service.put("price", 5200);
        service.put("sell_amount", 41);
        BackendStandIn.BACKEND.insert("services", service);
        Map<String, Object> inRoom = new LinkedHashMap<>();
        inRoom.put("service_id", service.get("id"));
        inRoom.put("live_service_id", 2);
        Map<String, Object> other = new LinkedHashMap<>();
        other.put("name", "Tap chin filler");
        other.put("price", 3100);
        BackendStandIn.BACKEND.insert("services", other);
        Map<String, Object> otherInRoom = new LinkedHashMap<>();
        otherInRoom.put("service_id", other.get("id"));
        otherInRoom.put("live_service_id", 3);
        LiveRooms.onAir("goods-tap", "Nose day", "anchor-goods-tap")
                .put("services", new CopyOnWriteArrayList<>(java.util.Arrays.asList(inRoom, otherInRoom)));
        PLVideoTextureActivity activity = Robolectric.buildActivity(PLVideoTextureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PLVideoTextureActivity.class)
                        .putExtra("channel_id", "test-channel-goods-tap").putExtra("entrance", "test")).setup().get();
        assertTrue(Idle.until(() -> activity.liveFragment.streamId != null));
        activity.findViewById(R.id.iv_welfare).performClick();
        Idle.settle();
        AudienceDialog panel = (AudienceDialog) activity.liveFragment.getChildFragmentManager().findFragmentByTag("audience");
        RecyclerView[] goods = {null};
        assertTrue(Idle.until(() -> {
            for (Fragment page : panel.getChildFragmentManager().getFragments()) {
                RecyclerView list = page.getView() == null ? null : page.getView().findViewById(R.id.rc_data);
                goods[0] = list != null && list.isShown() && list.getChildCount() > 0 ? list : goods[0];
            }
            return goods[0] != null;
        }));
        goods[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        goods[0].layout(0, 0, 1080, 1920);
        assertTrue("both cards on one screen", goods[0].getChildCount() >= 2);
        // the sales label puts the number sold after its own word
        TextView sales = goods[0].getChildAt(0).findViewById(R.id.tv_sell_num_desc);
        assertEquals("销量41", sales.getText().toString());

        // a tapped card shrinks the room to its float window (the user lets the app draw over others) and opens the service
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        goods[0].getChildAt(0).findViewById(R.id.rl_root_view).performClick();
        Intent[] next = {null};
        assertTrue(Idle.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(WelfareDetailActivityNative.class.getName(),
                activity.getPackageManager().resolveActivity(next[0], 0).activityInfo.name);
        // the app's own links go through its router, which names the link it opens
        String link = next[0].getData() != null ? next[0].getData().toString() : next[0].getStringExtra("default_uri");
        assertEquals(String.valueOf(service.get("id")), android.net.Uri.parse(link).getQueryParameter("service_id"));
    }
}
