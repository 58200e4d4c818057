package com.torlelia.zhensuo.welfare;

import static com.torlelia.zhensuo.testing.BackendStandIn.BACKEND;
import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.ui.OrderStatusActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The older order page (welfare OrderStatusActivity): an order waiting for payment shown, and cancelled from its dialog. */
@RunWith(RobolectricTestRunner.class)
public class OlderOrderStatusTest {

    @Test
    public void anUnpaidOrderIsShownAndCancelled() {
        Object userId = SignedIn.as("13900303072").get("id");
        Map<String, Object> settlement = BACKEND.insert("settlements", row("status", "0", "user_id", userId,
                "created", System.currentTimeMillis()));
        Map<String, Object> order = BACKEND.insert("orders", row("settlement_id", String.valueOf(settlement.get("id")),
                "service_id", "0", "name", "旧订单页瘦脸针", "number", 1, "payment", "200", "total_price", "1800",
                "phone", "13900303072", "user_id", userId, "status", 0));

        OrderStatusActivity a = Robolectric.buildActivity(OrderStatusActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderStatusActivity.class)
                        .putExtra("info", String.valueOf(order.get("id")))).setup().get();
        TextView title = a.findViewById(R.id.order_list_item_title);
        assertTrue(Idle.until(() -> "旧订单页瘦脸针".contentEquals(title.getText())));
        assertEquals("200", ((TextView) a.findViewById(R.id.order_list_item_payment)).getText().toString());

        // waiting for payment: the title bar's action asks to cancel
        View action = a.findViewById(R.id.title_btn);
        assertEquals(View.VISIBLE, action.getVisibility());
        action.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ListView items = ask.findViewById(R.id.dialog_listview);
        items.getAdapter().getView(0, null, items).performClick();

        assertTrue(Idle.until(() -> "2".equals(settlement.get("status"))));
        TextView button = a.findViewById(R.id.welfare_order_status_action_button);
        assertTrue(Idle.until(() -> a.getString(2131165449).contentEquals(button.getText())));
    }
}
