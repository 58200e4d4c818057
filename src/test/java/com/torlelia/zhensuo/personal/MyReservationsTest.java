package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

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

    private static Map<String, Object> insert(String table, Object... pairs) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return BackendStandIn.BACKEND.insert(table, row);
    }

    @Test
    public void bookedVisitIsListedAndOpensDetail() {
        String phone = "13800138171";
        SignedIn.as(phone);
        Map<String, Object> service = insert("services", "doctor", "Dr. Lin Qiao");
        Map<String, Object> order = insert("orders", "phone", phone, "service_id", service.get("id"));
        Map<String, Object> visit = insert("reservations", "order_id", order.get("id"), "time_frame_id", "2026-12-20 10:00", "status", 0);
        Map<String, Object> otherOrder = insert("orders", "phone", "13800138172", "service_id", service.get("id"));
        insert("reservations", "order_id", otherOrder.get("id"), "time_frame_id", "2026-12-21 10:00", "status", 0);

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
