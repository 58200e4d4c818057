package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.ui.RefundDetailActivityNew;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.OrderDetailBinding;

/** Beauty card refund detail: the data-bound page shows the card and the refund's progress from the backend. */
@RunWith(RobolectricTestRunner.class)
public class BeautyCardRefundDetailTest {

    @Test
    public void refundDetailShowsTheCardAndItsRefundProgress() throws Exception {
        Map<String, Object> card = BackendStandIn.BACKEND.table("beauty_cards").get(0);
        Map<String, Object> payment = new LinkedHashMap<>();
        payment.put("sku_id", String.valueOf(card.get("sku_id")));
        payment.put("number", 1);
        payment.put("total", card.get("price"));
        payment.put("phone", "13800001111");
        payment.put("status", 0);
        payment.put("created", System.currentTimeMillis());
        BackendStandIn.BACKEND.insert("bc_payments", payment);
        Map<String, Object> order = WelfareEndpoints.markBeautyCardPaid(BackendStandIn.BACKEND, String.valueOf(payment.get("id")));
        order.put("status", 3);
        order.put("refund_time", "2026-12-01 10:00");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundDetailActivityNew.class)
                .putExtra("order_id", String.valueOf(order.get("id")));
        RefundDetailActivityNew a = Robolectric.buildActivity(RefundDetailActivityNew.class, intent).setup().get();
        OrderDetailBinding binding = a.getBinding();
        assertNotNull(binding);
        RecyclerView progress = binding.timeLine.findViewById(R.id.recyclerView);
        assertTrue(Idle.until(() -> progress.getAdapter().getItemCount() == 2));
        assertEquals(card.get("title"), binding.titleText.getText().toString());
    }
}
