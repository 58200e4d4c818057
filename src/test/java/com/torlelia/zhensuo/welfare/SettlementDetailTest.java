package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.ui.SettlementDetailActivity;
import com.torlelia.zhensuo.module.order.ui.ShopCartActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Settlement detail: an unpaid settlement shows its amount, the rest paid at the hospital and phone; cancelling it takes a reason.
 * Buying a cancelled one again first names the services taken off sale, then puts the rest in the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class SettlementDetailTest {

    private static Map<String, Object> settlement(String status, Map<String, Object>... services) {
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Map<String, Object> s : services) {
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("service_item_id", s.get("item_id"));
            line.put("id", String.valueOf(s.get("id")));
            line.put("name", s.get("name"));
            line.put("number", 1);
            line.put("selledex_price", "1000");
            line.put("pre_payment_price", "300");
            lines.add(line);
        }
        Map<String, Object> st = new LinkedHashMap<>();
        st.put("status", status);
        st.put("phone", "13800138011");
        st.put("services", lines);
        st.put("actual_pay", 300 * lines.size());
        st.put("created", System.currentTimeMillis());
        return BackendStandIn.BACKEND.insert("settlements", st);
    }

    private static SettlementDetailActivity open(Map<String, Object> st) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettlementDetailActivity.class)
                .putExtra("settlement_id", String.valueOf(st.get("id")));
        SettlementDetailActivity a = Robolectric.buildActivity(SettlementDetailActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> a.settlementDetail != null));
        return a;
    }

    @Test
    public void anUnpaidSettlementIsShownAndCancelledWithAReason() {
        Map<String, Object> s = WelfareEndpoints.addService(BackendStandIn.BACKEND, "结算详情测试", "皮肤", "3",
                "北京", "结算医院", "周医生", 1000, 300);
        Map<String, Object> st = settlement("0", s);
        SettlementDetailActivity a = open(st);
        assertEquals("13800138011", a.phoneText.getText().toString());
        assertEquals("\uffe5300", a.actualPaymentText.getText().toString());
        // the rest of the price (1000 less the 300 paid first) is paid at the hospital
        assertEquals("\u00a5700", a.finalTotalPriceText.getText().toString());
        assertTrue("the half hour to pay counts down", a.payCountdownText.getText().toString().matches("00:(30:00|29:\\d\\d)"));
        assertEquals(1, a.welfareListView.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.cancelSettlementText.getVisibility());
        assertTrue("an unpaid one offers pay, by its word", Views.withText(a.getWindow().getDecorView(), "Pay").isShown());
        assertEquals(View.GONE, a.reasonLayout.getVisibility());

        a.cancelSettlementText.performClick();
        assertEquals(View.VISIBLE, a.reasonLayout.getVisibility());
        assertFalse("confirm waits for a reason", a.confirmReasonButton.isEnabled());
        a.reasonListView.performItemClick(null, 1, 1);
        assertTrue(a.confirmReasonButton.isEnabled());
        a.confirmReasonButton.performClick();
        assertTrue(Idle.until(a::isFinishing));
        assertEquals("2", st.get("status"));
        assertEquals("信息填写错误", st.get("cancel_reason"));
    }

    @Test
    public void buyingAgainNamesTheServicesOffSaleThenCartsTheRest() {
        Map<String, Object> kept = WelfareEndpoints.addService(BackendStandIn.BACKEND, "再次购买在售", "皮肤", "3",
                "北京", "结算医院", "周医生", 1000, 300);
        Map<String, Object> gone = WelfareEndpoints.addService(BackendStandIn.BACKEND, "再次购买下架", "皮肤", "3",
                "北京", "结算医院", "周医生", 1000, 300);
        gone.put("is_online", false);
        SettlementDetailActivity a = open(settlement("2", kept, gone));
        assertEquals(View.VISIBLE, a.payAgainText.getVisibility());
        assertFalse("no pay on a cancelled one", a.findViewById(R.id.settlement_detail_tv_pay).isShown());

        Views.withText(a.getWindow().getDecorView(), "Pay again").performClick();
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView goneList = dialog.findViewById(R.id.hflv_welfare_pay_again_list);
        assertEquals(1, goneList.getAdapter().getCount());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        dialog.findViewById(R.id.pay_again_tv_add_shop_cart).performClick();
        assertTrue(Idle.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        assertTrue(BackendStandIn.BACKEND.table("cart").stream()
                .anyMatch(c -> String.valueOf(kept.get("item_id")).equals(String.valueOf(c.get("service_item_id")))));
        assertTrue(BackendStandIn.BACKEND.table("cart").stream()
                .noneMatch(c -> String.valueOf(gone.get("item_id")).equals(String.valueOf(c.get("service_item_id")))));
        Intent cart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShopCartActivity.class.getName(), cart.getComponent().getClassName());
        dialog.dismiss();
    }
}
