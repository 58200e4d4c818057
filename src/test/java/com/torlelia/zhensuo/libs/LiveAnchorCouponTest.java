package com.torlelia.zhensuo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.live.R;
import com.selledex.live.streaming.StreamingPushActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AnchorCouponFragment;
import unnamed.AnchorDialog;

/** Live room coupons, anchor side: the room's coupons are listed, and one can be taken out; the open panel comes back when the room is made again. */
@RunWith(RobolectricTestRunner.class)
public class LiveAnchorCouponTest {

    @Test
    public void anchorSeesTheRoomsCouponAndDeletesIt() {
        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("gift_type", 2);
        coupon.put("gift_name", "Dr Lin 200 off");
        coupon.put("expense", "200");
        coupon.put("threshold_desc", "over 2000");
        coupon.put("valid_period", "7 days");
        coupon.put("doctor_coupon_use_desc", "eyes only");
        coupon.put("left", 5);
        BackendStandIn.BACKEND.insert("live_coupons", coupon);
        List<String> gifts = new CopyOnWriteArrayList<>();
        gifts.add(String.valueOf(coupon.get("id")));
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("channel_id", "test-channel-coupons");
        room.put("stream_id", "test-stream-coupons");
        room.put("gifts", gifts);
        BackendStandIn.BACKEND.insert("live_rooms", room);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AnchorCouponFragment fragment = new AnchorCouponFragment("test-stream-coupons", "test-channel-coupons", leave -> { });
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.getView().findViewById(R.id.rc_data_coupon);
        assertTrue("items " + (list.getAdapter() == null ? -1 : list.getAdapter().getItemCount())
                + " rows " + list.getChildCount(), Idle.until(() -> list.getAdapter() != null
                && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0));
        View row = list.getChildAt(0);
        TextView name = row.findViewById(R.id.tv_doctor_name);
        assertNotNull(name);
        assertEquals("Dr Lin 200 off", name.getText().toString());

        row.findViewById(R.id.btnDelete).performClick();

        assertTrue(Idle.until(gifts::isEmpty));
    }

    @Test
    public void theOpenPanelComesBackWhenTheRoomIsMadeAgain() {
        ValueAnimator.setDurationScale(0f);
        String anchor = String.valueOf(SignedIn.as("13800000493").get("id"));
        Map<String, Object> coupon = BackendStandIn.BACKEND.insert("live_coupons", new LinkedHashMap<>(Map.of(
                "gift_type", 2, "gift_name", "Brow day 100 off", "expense", "100", "threshold_desc", "over 1000", "left", 3)));
        Map<String, Object> room = LiveRooms.onAir("anchorpanel", "Brow day", anchor);
        room.put("beauty", new LinkedHashMap<String, Object>());
        room.put("gifts", new CopyOnWriteArrayList<>(List.of(String.valueOf(coupon.get("id")))));
        ActivityController<StreamingPushActivity> push = Robolectric.buildActivity(StreamingPushActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StreamingPushActivity.class)
                        .putExtra("pub_url", "rtmp://127.0.0.1/live/test-channel-anchorpanel")
                        .putExtra("channel_id", "test-channel-anchorpanel")).setup();
        Idle.settle();
        push.get().findViewById(R.id.streaming_welfare_list_show).performClick();
        Idle.settle();

        push.recreate(); // the phone is turned with the goods and coupons panel open
        AnchorDialog panel = (AnchorDialog) push.get().getSupportFragmentManager().findFragmentByTag("anchor");
        assertTrue(panel.getDialog().isShowing());
        panel.getView().findViewById(R.id.tv_coupon).performClick();
        RecyclerView coupons = panel.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_data_anchor + ":1").getView().findViewById(R.id.rc_data_coupon);
        assertTrue(Idle.until(() -> coupons.getChildCount() > 0));
    }
}
