package com.torlelia.zhensuo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.selledex.live.R;
import com.selledex.live.streaming.StreamingPushActivity;
import com.selledex.statistics.StatisticsSDK;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** An anchor on air leaves with back: the page asks first, and on yes the broadcast is finished on the server; a gift set to pop up shows on the anchor's page once, not at every poll, and comes back when the page is made again; the service the anchor presents shows as a card, and the card seen is reported. */
@RunWith(RobolectricTestRunner.class)
public class EndBroadcastTest {

    @Test
    public void backAsksAndYesFinishesTheBroadcast() {
        // Animations off, as UI tests on a device run (a room's hearts float up without end).
        ValueAnimator.setDurationScale(0f);
        String anchor = String.valueOf(SignedIn.as("13800000491").get("id"));
        Map<String, Object> room = LiveRooms.onAir("onair", "Skin day", anchor);
        room.put("beauty", new LinkedHashMap<String, Object>());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamingPushActivity.class)
                .putExtra("pub_url", "rtmp://127.0.0.1/live/test-channel-onair")
                .putExtra("channel_id", "test-channel-onair");
        StreamingPushActivity push = Robolectric.buildActivity(StreamingPushActivity.class, intent).setup().get();
        Idle.settle();

        push.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(push.isFinishing());
        assertFalse(Boolean.TRUE.equals(room.get("finished")));

        ListView items = ask.findViewById(R.id.items);
        items.getAdapter().getView(0, null, items).performClick();

        assertTrue(Idle.until(() -> Boolean.TRUE.equals(room.get("finished")) && push.isFinishing()));
    }

    @Test
    public void aGiftSetToPopUpShowsOnce() {
        ValueAnimator.setDurationScale(0f);
        String anchor = String.valueOf(SignedIn.as("13800000492").get("id"));
        Map<String, Object> room = LiveRooms.onAir("popgift", "Chin day", anchor);
        room.put("beauty", new LinkedHashMap<String, Object>());
        Map<String, Object> gift = BackendStandIn.BACKEND.insert("live_coupons", new LinkedHashMap<>(Map.of(
                "gift_type", 2, "gift_name", "Chin day 200 off", "expense", "200", "threshold_desc", "over 2000", "left", 9)));
        room.put("gifts", new CopyOnWriteArrayList<>(List.of(String.valueOf(gift.get("id")))));
        room.put("pop_gift_id", gift.get("id"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamingPushActivity.class)
                .putExtra("pub_url", "rtmp://127.0.0.1/live/test-channel-popgift")
                .putExtra("channel_id", "test-channel-popgift");
        StreamingPushActivity push = Robolectric.buildActivity(StreamingPushActivity.class, intent).setup().get();
        // the room is polled every 5 s; the pop-up closes itself after its countdown
        Set<Fragment> shown = new HashSet<>();
        for (int i = 0; i < 150; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20); // the poll's answer comes from the stand-in's thread
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            Fragment popup = push.getSupportFragmentManager().findFragmentByTag("popgift");
            if (popup != null) {
                shown.add(popup);
            }
        }
        assertEquals(1, shown.size());
    }

    @Test
    public void thePresentedServiceShowsAsACardThatIsReported() {
        ValueAnimator.setDurationScale(0f);
        String anchor = String.valueOf(SignedIn.as("13800000495").get("id"));
        Map<String, Object> service = BackendStandIn.BACKEND.insert("services", new LinkedHashMap<>(Map.of(
                "name", "Card nose lift", "price", 4600, "image", "http://127.0.0.1/services/card.jpg")));
        Map<String, Object> room = LiveRooms.onAir("shopcard", "Nose day", anchor);
        room.put("beauty", new LinkedHashMap<String, Object>());
        room.put("services", new CopyOnWriteArrayList<>(List.of(new LinkedHashMap<>(Map.of(
                "service_id", service.get("id"), "live_service_id", 5, "is_marked", true)))));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamingPushActivity.class)
                .putExtra("pub_url", "rtmp://127.0.0.1/live/test-channel-shopcard")
                .putExtra("channel_id", "test-channel-shopcard");
        ActivityController<StreamingPushActivity> push = Robolectric.buildActivity(StreamingPushActivity.class, intent).setup();
        assertTrue(Idle.until(() -> push.get().findViewById(R.id.shop_card_view).getVisibility() == View.VISIBLE));
        Idle.settle();

        // the card seen is reported when the page pauses (each event goes out at once)
        boolean realtime = StatisticsSDK.isSendInRealtime();
        StatisticsSDK.setSendInRealtime(true);
        try {
            push.pause();
            assertTrue(Idle.until(() -> BackendStandIn.BACKEND.table("log_events").stream()
                    .anyMatch(e -> "page_precise_exposure".equals(e.get("type"))
                            && String.valueOf(e.get("event")).contains("Card nose lift"))));
        } finally {
            StatisticsSDK.setSendInRealtime(realtime);
        }
    }

    @Test
    public void aGiftPoppedUpWhileThePageIsCoveredComesBackWhenThePageIsMadeAgain() {
        ValueAnimator.setDurationScale(0f);
        String anchor = String.valueOf(SignedIn.as("13800000494").get("id"));
        Map<String, Object> room = LiveRooms.onAir("popgiftturned", "Jaw day", anchor);
        room.put("beauty", new LinkedHashMap<String, Object>());
        Map<String, Object> gift = BackendStandIn.BACKEND.insert("live_coupons", new LinkedHashMap<>(Map.of(
                "gift_type", 2, "gift_name", "Jaw day 200 off", "expense", "200", "threshold_desc", "over 2000", "left", 9)));
        room.put("gifts", new CopyOnWriteArrayList<>(List.of(String.valueOf(gift.get("id")))));
        room.put("pop_gift_id", gift.get("id"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamingPushActivity.class)
                .putExtra("pub_url", "rtmp://127.0.0.1/live/test-channel-popgiftturned")
                .putExtra("channel_id", "test-channel-popgiftturned");
        ActivityController<StreamingPushActivity> push = Robolectric.buildActivity(StreamingPushActivity.class, intent).setup();
        push.pause(); // another app's window covers part of the page; the room is still polled
        for (int i = 0; i < 150 && push.get().getSupportFragmentManager().findFragmentByTag("popgift") == null; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20); // the poll's answer comes from the stand-in's thread
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(push.get().getSupportFragmentManager().findFragmentByTag("popgift") != null);

        // the anchor leaves for another app, and the system reclaims the page until the anchor comes back
        Bundle saved = new Bundle();
        push.stop().saveInstanceState(saved).destroy();
        StreamingPushActivity again = Robolectric.buildActivity(StreamingPushActivity.class, intent).setup(saved).get();
        Idle.settle(); // the made-again page's room answer lands in this test, not in the next one
        DialogFragment popup = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("popgift");
        assertTrue(popup.getDialog().isShowing());
    }
}
