package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.ui.ReservationDetailActivity;
import com.torlelia.zhensuo.module.order.ui.ReservationInfoActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyReservationActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import unnamed.ReservationListFragment;

/** Reserving a visit for a paid order: the doctor's free time frames, one picked and confirmed, is booked; my reservations list it, and its detail shows the hospital on the map and cancels it. */
@RunWith(RobolectricTestRunner.class)
public class ReservationTest {

    @Test
    public void theSurgeryTabTurnsToItsPage() {
        SignedIn.as("13800138042");
        Map<String, Object> o = OrderRows.paid("预约手术测试", "预约医院", 3000, 300, "13800138042");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReservationInfoActivity.class)
                .putExtra("order_id", String.valueOf(o.get("id")));
        ReservationInfoActivity a = Robolectric.buildActivity(ReservationInfoActivity.class, intent).setup().get();
        assertTrue("the visit tab starts checked", a.diagnoseRadio.isChecked());

        a.operationRadio.performClick();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.reservationInfo_vp_content)).getCurrentItem());
        assertFalse(a.diagnoseRadio.isChecked());
    }

    @Test
    public void aPickedTimeFrameIsBookedForTheOrder() {
        SignedIn.as("13800138041");
        BackendStandIn.BACKEND.insert("hospitals", BackendStandIn.row("name", "预约医院", "lat", 39.9, "lng", 116.4));
        Map<String, Object> o = OrderRows.paid("预约面诊测试", "预约医院", 3000, 300, "13800138041");
        String orderId = String.valueOf(o.get("id"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReservationInfoActivity.class).putExtra("order_id", orderId);
        ReservationInfoActivity a = Robolectric.buildActivity(ReservationInfoActivity.class, intent).setup().get();
        ReservationListFragment diagnose = a.diagnoseFragment;
        assertTrue(Idle.until(() -> diagnose.adapter != null && diagnose.adapter.getCount() > 0));
        View day = diagnose.adapter.getView(0, null, diagnose.listView);
        ViewGroup frames = day.findViewById(R.id.reservationInfoItem_fl_timeFrame);
        assertTrue(frames.getChildCount() > 0);
        frames.getChildAt(0).performClick();
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReservationDetailActivity.class.getName(), pick.getComponent().getClassName());

        ReservationDetailActivity detail = Robolectric.buildActivity(ReservationDetailActivity.class, pick).setup().get();
        detail.findViewById(R.id.reservationDetail_tv_btnBottom).performClick();
        Intent[] mine = {null};
        assertTrue(Idle.until(() -> (mine[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(PersonalMyReservationActivity.class.getName(), mine[0].getComponent().getClassName());
        List<Map<String, Object>> booked = BackendStandIn.BACKEND.table("reservations");
        Map<String, Object> last = booked.get(booked.size() - 1);
        assertEquals(orderId, last.get("order_id"));
        assertEquals(0, ((Number) last.get("type")).intValue());
        assertEquals(String.valueOf(detail.detail.time_frame_id), last.get("time_frame_id"));

        // My reservations list the visit, on its day; its detail offers to cancel it, which cancels it.
        PersonalMyReservationActivity mineList = Robolectric.buildActivity(PersonalMyReservationActivity.class, mine[0]).setup().get();
        ListView list = mineList.findViewById(R.id.lv_content);
        assertTrue(Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("，" + detail.detail.date, ((TextView) row.findViewById(R.id.myReservationItem_tv_time)).getText().toString());
        list.performItemClick(row, 0, list.getAdapter().getItemId(0));
        ReservationDetailActivity visit = Robolectric.buildActivity(ReservationDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TextView cancel = visit.findViewById(R.id.reservationDetail_tv_btnBottom);
        assertTrue(Idle.until(() -> visit.getString(R.string.reservation_detail_cancel).contentEquals(cancel.getText())));
        // the hospital opens on the map where it is
        visit.findViewById(R.id.reservationDetail_tv_locationValue).performClick();
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("39.9", map.getStringExtra("lat"));
        assertEquals("116.4", map.getStringExtra("lng"));
        cancel.performClick();
        assertTrue(Idle.until(() -> ((Number) last.get("status")).intValue() == 1));
    }
}
