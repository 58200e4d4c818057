package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.module.order.bean.OrderListItemBean;
import com.torlelia.zhensuo.module.order.ui.OrderDetailActivity;
import com.torlelia.zhensuo.module.order.ui.PersonalMyOrderActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

/** My orders: the list shows the backend's orders; an order opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderListDetailTest {

    private static String seedOrder(String name, String hospital) {
        Map<String, Object> s = WelfareEndpoints.addService(BackendStandIn.BACKEND, name, "眼部", "1",
                "北京", hospital, "吴医生", 3000, 300);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("settlement_id", "0");
        o.put("service_id", String.valueOf(s.get("id")));
        o.put("name", name);
        o.put("number", 1);
        o.put("payment", "300");
        o.put("total_price", "3000");
        o.put("phone", "13800138002");
        o.put("status", 1);
        BackendStandIn.BACKEND.insert("orders", o);
        return String.valueOf(o.get("id"));
    }

    @Test
    public void orderListOpensTheOrderDetail() {
        SignedIn.as("13800138002"); // my orders are those placed with my phone
        String orderId = seedOrder("开眼角测试", "订单医院");
        PersonalMyOrderActivity list = Robolectric.buildActivity(PersonalMyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalMyOrderActivity.class)).setup().get();
        assertTrue(Idle.until(() -> list.allFragment.cardItems.stream().anyMatch(c -> c instanceof OrderListItemBean
                && ((OrderListItemBean) c).order != null && orderId.equals(((OrderListItemBean) c).order.order_id))));
        OrderListItemBean item = (OrderListItemBean) list.allFragment.cardItems.stream().filter(c -> c instanceof OrderListItemBean
                && orderId.equals(((OrderListItemBean) c).order.order_id)).findFirst().get();
        assertEquals("开眼角测试", item.order.title);

        list.allFragment.openOrderItem(item);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderId, next.getStringExtra("info"));
    }
}
