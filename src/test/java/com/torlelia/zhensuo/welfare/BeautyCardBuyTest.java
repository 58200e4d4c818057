package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.ui.ConfirmOrderActivity;
import com.torlelia.zhensuo.module.order.ui.PayForOrderActivity;
import com.torlelia.zhensuo.module.order.ui.PaySuccessActivity;
import com.torlelia.zhensuo.module.order.ui.PersonalMyOrderActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.utils.view.MoneyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

/** Buying a beauty card: the confirm page submits an order to the user's phone and opens the pay page, where it stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class BeautyCardBuyTest {

    @Test
    public void aConfirmedCardOrderWaitsOnThePayPage() {
        SignedIn.as("13800139751");
        Map<String, Object> card = BackendStandIn.BACKEND.table("beauty_cards").get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("sku_id", String.valueOf(card.get("sku_id"))).putExtra("number", 2);
        ConfirmOrderActivity a = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        TextView phone = a.findViewById(R.id.phoneNumberZone);
        assertTrue(Idle.until(() -> "13800139751".equals(phone.getText().toString())));

        a.findViewById(R.id.submitOrder).performClick();
        Intent[] pay = {null};
        assertTrue(Idle.until(() -> (pay[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(PayForOrderActivity.class.getName(), pay[0].getComponent().getClassName());
        Map<String, Object> payment = BackendStandIn.BACKEND.find("bc_payments", pay[0].getStringExtra("payment_id"));
        assertEquals("13800139751", payment.get("phone"));
        assertEquals(2, ((Number) payment.get("number")).intValue());
        assertEquals(((Number) card.get("price")).intValue() * 2, ((Number) payment.get("total")).intValue());

        PayForOrderActivity p = Robolectric.buildActivity(PayForOrderActivity.class, pay[0]).setup().get();
        MoneyView amount = p.findViewById(R.id.totalAmount);
        String total = String.valueOf(((Number) card.get("price")).intValue() * 2);
        assertTrue(Idle.until(() -> total.equals(amount.getMoneyText())));
        p.findViewById(R.id.payNow).performClick();
        Idle.settle();
        assertEquals(0, ((Number) payment.get("status")).intValue());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aFreeCardSkipsThePayPageAndItsSuccessPageLeadsToMyOrders() {
        SignedIn.as("13800139752");
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("spu_id", 209);
        card.put("sku_id", 2091);
        card.put("title", "光子嫩肤体验卡");
        card.put("price", 0);
        card.put("times", 1);
        BackendStandIn.BACKEND.insert("beauty_cards", card);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("sku_id", "2091").putExtra("number", 1);
        ConfirmOrderActivity a = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        TextView phone = a.findViewById(R.id.phoneNumberZone);
        assertTrue(Idle.until(() -> "13800139752".equals(phone.getText().toString())));

        a.findViewById(R.id.submitOrder).performClick();
        Intent[] done = {null};
        assertTrue(Idle.until(() -> (done[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(PaySuccessActivity.class.getName(), done[0].getComponent().getClassName());
        String paymentId = done[0].getStringExtra("payment_id");
        assertEquals(1, ((Number) BackendStandIn.BACKEND.find("bc_payments", paymentId).get("status")).intValue());
        assertTrue(BackendStandIn.BACKEND.table("bc_orders").stream().anyMatch(o -> paymentId.equals(o.get("payment_id"))));

        PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class, done[0]).setup().get();
        success.findViewById(R.id.lookOrder).performClick();
        Intent[] orders = {null};
        assertTrue(Idle.until(() -> (orders[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(PersonalMyOrderActivity.class.getName(), orders[0].getComponent().getClassName());
    }
}
