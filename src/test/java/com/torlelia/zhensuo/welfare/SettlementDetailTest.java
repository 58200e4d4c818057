package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.ui.SettlementDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Settlement detail: an unpaid settlement shows its amount and phone; cancelling it takes a reason. */
@RunWith(RobolectricTestRunner.class)
public class SettlementDetailTest {

    @Test
    public void anUnpaidSettlementIsShownAndCancelledWithAReason() {
        Map<String, Object> s = WelfareEndpoints.addService(BackendStandIn.BACKEND, "结算详情测试", "皮肤", "3",
                "北京", "结算医院", "周医生", 1000, 300);
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("service_item_id", s.get("item_id"));
        line.put("id", String.valueOf(s.get("id")));
        line.put("name", "结算详情测试");
        line.put("number", 1);
        line.put("selledex_price", "1000");
        line.put("pre_payment_price", "300");
        List<Map<String, Object>> lines = new ArrayList<>();
        lines.add(line);
        Map<String, Object> st = new LinkedHashMap<>();
        st.put("status", "0");
        st.put("phone", "13800138011");
        st.put("services", lines);
        st.put("actual_pay", 300);
        st.put("created", System.currentTimeMillis());
        BackendStandIn.BACKEND.insert("settlements", st);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettlementDetailActivity.class)
                .putExtra("settlement_id", String.valueOf(st.get("id")));
        SettlementDetailActivity a = Robolectric.buildActivity(SettlementDetailActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> a.settlementDetail != null));
        assertEquals("13800138011", a.phoneText.getText().toString());
        assertEquals("\uffe5300", a.actualPaymentText.getText().toString());
        assertEquals(1, a.welfareListView.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.cancelSettlementText.getVisibility());

        a.cancelSettlementText.performClick();
        assertEquals(View.VISIBLE, a.reasonLayout.getVisibility());
        a.reasonListView.performItemClick(null, 1, 1);
        a.confirmReasonButton.performClick();
        assertTrue(Idle.until(a::isFinishing));
        assertEquals("2", st.get("status"));
        assertEquals("信息填写错误", st.get("cancel_reason"));
    }
}
