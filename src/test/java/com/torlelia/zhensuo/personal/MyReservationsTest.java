package com.torlelia.zhensuo.personal;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyReservationActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My reservations (/selledex/my_reservation): the booked visits of the user's orders; a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class MyReservationsTest {

    static final Backend B = BackendStandIn.BACKEND;

    @Test
    public void bookedVisitIsListedAndOpensDetail() {
        String phone = "13800138171";
        SignedIn.as(phone);
        Map<String, Object> service = B.insert("services", row("doctor", "Dr. Lin Qiao"));
        Map<String, Object> order = B.insert("orders", row("phone", phone, "service_id", service.get("id")));
        Map<String, Object> visit = B.insert("reservations", row("order_id", order.get("id"),
                "time_frame_id", "2026-12-20 10:00", "status", 0));
        Map<String, Object> otherOrder = B.insert("orders", row("phone", "13800138172", "service_id", service.get("id")));
        B.insert("reservations", row("order_id", otherOrder.get("id"),
                "time_frame_id", "2026-12-21 10:00", "status", 0));

        PersonalMyReservationActivity activity = Robolectric.buildActivity(PersonalMyReservationActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_content);
        assertTrue(Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Dr. Lin Qiao", ((TextView) row.findViewById(R.id.myReservationItem_tv_doctor)).getText().toString());
        assertEquals(activity.getString(R.string.my_reservation_confirmed), ((TextView) row.findViewById(R.id.myReservationItem_tv_status)).getText().toString());
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        list.performItemClick(row, 0, list.getAdapter().getItemId(0));
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(String.valueOf(visit.get("id")), next.getStringExtra("id"));
    }
}
