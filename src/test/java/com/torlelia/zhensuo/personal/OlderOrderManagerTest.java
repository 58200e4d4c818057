package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.bean.ManageOrderItem;
import com.torlelia.zhensuo.module.order.ui.ManageOrderDetailActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalManageOrderActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Map;

/** The hospital's order manager: an order's code verifies (uses) the order, opens its detail, and the list then holds it. */
@RunWith(RobolectricTestRunner.class)
public class OlderOrderManagerTest {

    @Test
    public void aVerifiedCodeOpensTheOrderAndListsIt() {
        Map<String, Object> hospital = SignedIn.as("13800138407");
        Map<String, Object> order = BackendStandIn.BACKEND.insert("orders", BackendStandIn.row("name", "Hydrating facial",
                "total_price", 680, "status", 1, "password", "20261216"));
        PersonalManageOrderActivity page = Robolectric.buildActivity(PersonalManageOrderActivity.class).setup().get();

        ((EditText) page.findViewById(R.id.manageOrder_et_order)).setText("20261216");
        page.findViewById(R.id.manageOrder_tv_verify).performClick();

        assertTrue(Idle.until(() -> Shadows.shadowOf(page).peekNextStartedActivity() != null));
        Intent opened = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(ManageOrderDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(order.get("id")), opened.getStringExtra("info"));
        assertEquals(2, order.get("status"));
        assertEquals(String.valueOf(hospital.get("id")), order.get("verified_by"));

        PersonalManageOrderActivity again = Robolectric.buildActivity(PersonalManageOrderActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) again.findViewById(R.id.manageOrder_lv_content)).getRefreshableView();
        assertTrue(Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()));
        assertEquals("Hydrating facial", ((ManageOrderItem) list.getAdapter().getItem(list.getHeaderViewsCount())).service_name);
    }
}
