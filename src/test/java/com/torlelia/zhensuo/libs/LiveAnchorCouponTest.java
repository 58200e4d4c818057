package com.torlelia.zhensuo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.live.R;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AnchorCouponFragment;

/** Live room coupons, anchor side: the room's coupons are listed, and one can be taken out. */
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
}
