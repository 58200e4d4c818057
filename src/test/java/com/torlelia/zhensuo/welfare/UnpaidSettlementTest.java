package com.torlelia.zhensuo.welfare;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.ui.PersonalMyOrderActivity;
import com.torlelia.zhensuo.module.order.ui.SettlementDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My orders: a settlement not paid yet is listed as its settlement's card, whose service opens the settlement, where it is paid or cancelled. */
@RunWith(RobolectricTestRunner.class)
public class UnpaidSettlementTest {

    @Test
    public void anUnpaidSettlementOpensToBePaidOrCancelled() {
        Map<String, Object> me = SignedIn.as("13800152211");
        Map<String, Object> service = WelfareEndpoints.addService(BackendStandIn.BACKEND, "待付款的结算", "眼部", "1",
                "北京", "结算医院", "吴医生", 3000, 300);
        // a settlement as the order confirmation places it: its service's line, and the order waiting for payment
        Map<String, Object> line = row("service_item_id", service.get("item_id"), "id", String.valueOf(service.get("id")),
                "name", "待付款的结算", "number", 1, "selledex_price", "3000", "pre_payment_price", "300");
        Map<String, Object> settlement = BackendStandIn.BACKEND.insert("settlements", row("status", "0", "phone", "13800152211",
                "user_id", me.get("id"), "services", new ArrayList<>(List.of(line)), "actual_pay", 300, "name", "待付款的结算",
                "created", System.currentTimeMillis()));
        String id = String.valueOf(settlement.get("id"));
        BackendStandIn.BACKEND.insert("orders", row("settlement_id", id, "service_id", service.get("id"), "name", "待付款的结算",
                "number", 1, "payment", "300", "total_price", "3000", "phone", "13800152211", "user_id", me.get("id"), "status", 0));

        Taps.forgetEarlier();
        PersonalMyOrderActivity list = Robolectric.buildActivity(PersonalMyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalMyOrderActivity.class)).setup().visible().get();
        RecyclerView orders = list.allFragment.recyclerView;
        // the services suggested under the orders (other classes' too) come after them and are bound into the same
        // list: the row is looked for once they are there
        assertTrue("the settlement listed", Idle.until(() -> Views.withText(orders, "待付款的结算") != null
                && list.allFragment.recommendPage > 0));
        View row = Views.withText(orders, "待付款的结算");
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        // the list scrolled as a finger does, the row at its top
        int[] at = new int[2];
        int[] top = new int[2];
        row.getLocationOnScreen(at);
        orders.getLocationOnScreen(top);
        orders.scrollBy(0, at[1] - top[1]);
        Idle.settle();
        // the services suggested under the orders (other classes' too) may come after the row was found: the list
        // then binds its cards anew, so the row is looked for again
        row = Views.withText(orders, "待付款的结算");
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Taps.tap(row);
        Intent[] opened = {null};
        assertTrue("the settlement opens", Idle.until(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(SettlementDetailActivity.class.getName(), opened[0].getComponent().getClassName());

        SettlementDetailActivity detail = Robolectric.buildActivity(SettlementDetailActivity.class, opened[0]).setup().visible().get();
        assertTrue("pay shown", Idle.until(() -> detail.settlementDetail != null && detail.findViewById(R.id.settlement_detail_tv_pay).isShown()));
        Taps.tap(detail.findViewById(R.id.titlebarNormal_tv_rightText));
        assertTrue("reasons listed", Idle.until(() -> detail.reasonListView.getChildCount() > 0));
        Taps.tap(detail.reasonListView.getChildAt(0));
        Taps.tap(detail.confirmReasonButton);
        assertTrue("cancelled", Idle.until(() -> "2".equals(settlement.get("status"))));
    }
}
