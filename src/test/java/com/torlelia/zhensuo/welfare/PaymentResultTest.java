package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.ui.PayResultActivity;
import com.torlelia.zhensuo.module.order.ui.PaymentActivity;
import com.torlelia.zhensuo.module.order.ui.PersonalMyOrderActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Paying an open bill: a bill of 0 is paid at once by finger and the result page opens, whose "check order" opens my orders; a bill with an amount stays unpaid until the provider pays it. */
@RunWith(RobolectricTestRunner.class)
public class PaymentResultTest {

    /** An unpaid settlement of one service, as checkout leaves it. */
    static Map<String, Object> seedSettlement(String name, int prePayment) {
        Map<String, Object> s = WelfareEndpoints.addService(BackendStandIn.BACKEND, name, "皮肤", "3",
                "北京", "付款医院", "孙医生", 1000, prePayment);
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("service_item_id", s.get("item_id"));
        line.put("id", String.valueOf(s.get("id")));
        line.put("name", name);
        line.put("number", 1);
        line.put("selledex_price", "1000");
        line.put("pre_payment_price", String.valueOf(prePayment));
        List<Map<String, Object>> lines = new ArrayList<>();
        lines.add(line);
        Map<String, Object> st = new LinkedHashMap<>();
        st.put("status", "0");
        st.put("phone", "13800138003");
        st.put("services", lines);
        st.put("actual_pay", prePayment);
        st.put("name", name);
        st.put("created", System.currentTimeMillis());
        BackendStandIn.BACKEND.insert("settlements", st);
        return st;
    }

    private static PaymentActivity open(Map<String, Object> settlement) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)
                .putExtra("settlement_id", String.valueOf(settlement.get("id")));
        PaymentActivity a = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> a.settlementPay != null));
        return a;
    }

    @Test
    public void aBillOfZeroIsPaidAndTheResultPageOpens() {
        Map<String, Object> st = seedSettlement("免费面诊测试", 0);
        PaymentActivity a = open(st);
        assertEquals("￥0", ((TextView) a.findViewById(R.id.payment_tv_pay)).getText().toString());

        Taps.tap(a.findViewById(R.id.payment_rl_pay));
        Intent[] next = {null};
        assertTrue(Idle.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals("1", st.get("status"));
        assertEquals(PayResultActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(String.valueOf(st.get("id")), next[0].getStringExtra("PAY_SETTLEMENT_ID"));

        // "check order", below the page's lists, is tapped on the window: a bill paid without pay/jump's link opens my orders
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, next[0]).setup().get();
        Idle.settle();
        // an offer row's price reads a label, the sign drawn small and the amount large, both coloured
        Spanned price = (Spanned) ((TextView) result.rvWelfareList.getChildAt(0).findViewById(R.id.tv_price)).getText();
        String text = price.toString();
        AbsoluteSizeSpan[] sizes = price.getSpans(0, text.length(), AbsoluteSizeSpan.class);
        assertTrue(text, text.matches("\\S{4}￥\\d+"));
        assertEquals("￥", text.substring(price.getSpanStart(sizes[0]), price.getSpanEnd(sizes[0])));
        assertTrue(text.substring(price.getSpanStart(sizes[1])).matches("\\d+"));
        assertTrue(text.substring(price.getSpanStart(price.getSpans(0, text.length(), ForegroundColorSpan.class)[0])).matches("￥\\d+"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Taps.tap(result.findViewById(R.id.tv_check_order));
        assertTrue(Idle.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(PersonalMyOrderActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(1, next[0].getIntExtra("tab_type", 0));
        assertTrue(result.isFinishing());
    }

    @Test
    public void aBillWithAnAmountStaysUnpaidWithoutTheProvider() {
        Map<String, Object> st = seedSettlement("光子嫩肤测试", 200);
        PaymentActivity a = open(st);
        assertEquals("￥200", ((TextView) a.findViewById(R.id.payment_tv_pay)).getText().toString());

        a.findViewById(R.id.payment_rl_pay).performClick();
        Idle.settle();
        assertEquals("0", st.get("status"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next == null || !PayResultActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()));
    }
}
