package com.torlelia.zhensuo.welfare;

import static com.torlelia.zhensuo.testing.BackendStandIn.BACKEND;
import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.ui.ManageOrderDetailActivity;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** A hospital's managed order: the order it looks up by number shows what was paid ahead and what is left to pay. */
@RunWith(RobolectricTestRunner.class)
public class ManageOrderDetailTest {

    @Test
    public void theLookedUpOrderShowsItsPrices() {
        Map<String, Object> settlement = BACKEND.insert("settlements", row("status", "1", "created", System.currentTimeMillis()));
        Map<String, Object> order = BACKEND.insert("orders", row("settlement_id", String.valueOf(settlement.get("id")),
                "service_id", "0", "name", "热玛吉全脸", "number", 1, "payment", "800", "total_price", "9800", "status", 1));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManageOrderDetailActivity.class)
                .putExtra("info", String.valueOf(order.get("id")));
        ManageOrderDetailActivity a = Robolectric.buildActivity(ManageOrderDetailActivity.class, intent).setup().get();
        TextView name = a.findViewById(R.id.manageOrderDetail_tv_orderName);
        assertTrue(Idle.until(() -> "热玛吉全脸".contentEquals(name.getText())));
        String yuan = a.getString(R.string.price_unit_yuan);
        assertEquals(String.valueOf(order.get("id")), ((TextView) a.findViewById(R.id.manageOrderDetail_tv_orderID)).getText().toString());
        assertEquals("9800" + yuan, ((TextView) a.findViewById(R.id.manageOrderDetail_tv_gmPrice)).getText().toString());
        assertEquals("800" + yuan, ((TextView) a.findViewById(R.id.manageOrderDetail_tv_prePaid)).getText().toString());
        assertEquals("9000" + yuan, ((TextView) a.findViewById(R.id.manageOrderDetail_tv_notPaid)).getText().toString());
    }
}
