package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.bean.ReservationDetail;
import com.torlelia.zhensuo.module.order.ui.ReservationDetailActivity;
import com.torlelia.zhensuo.module.order.ui.fragment.ReservationInfoListFragment;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import unnamed.JsonUtils;

/** The older list of a paid order's reservation times: its days show, and a tapped time goes on to the reservation's detail. */
@RunWith(RobolectricTestRunner.class)
public class ReservationInfoListTest {

    @Test
    public void theOrdersTimesShowAndATappedOneOpensItsReservation() {
        SignedIn.as("13900303032");
        Map<String, Object> o = OrderRows.paid("旧预约列表测试", "预约医院", 3000, 300, "13900303032");
        String orderId = String.valueOf(o.get("id"));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ReservationInfoListFragment list = new ReservationInfoListFragment();
        list.setType(0);
        list.setOrderId(orderId);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        ListView days = list.getView().findViewById(R.id.lv_content);
        assertTrue(Idle.until(() -> days.getAdapter() != null && days.getAdapter().getCount() > 0));

        View day = days.getAdapter().getView(0, null, days);
        ViewGroup frames = day.findViewById(R.id.reservationInfoItem_fl_timeFrame);
        assertTrue(frames.getChildCount() > 0);
        frames.getChildAt(0).performClick();
        Intent pick = shadowOf(host).getNextStartedActivity();
        assertEquals(ReservationDetailActivity.class.getName(), pick.getComponent().getClassName());
        ReservationDetail detail = JsonUtils.fromJson(pick.getStringExtra("detail"), ReservationDetail.class);
        assertEquals(orderId, detail.order_id);
        assertEquals(0, detail.type);
    }
}
