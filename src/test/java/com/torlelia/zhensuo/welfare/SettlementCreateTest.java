package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.ui.SettlementNewPreviewActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Settlement: the preview comes from the backend; commit with a phone number creates an unpaid settlement and its order. */
@RunWith(RobolectricTestRunner.class)
public class SettlementCreateTest {

    private SettlementNewPreviewActivity preview(Map<String, Object> s) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettlementNewPreviewActivity.class)
                .putExtra("service_id", String.valueOf(s.get("id")))
                .putExtra("service_item_id", Integer.parseInt(String.valueOf(s.get("item_id"))))
                .putExtra("welfare_count", 1);
        SettlementNewPreviewActivity a = Robolectric.buildActivity(SettlementNewPreviewActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> a.previewBean != null));
        return a;
    }

    private static long settlementsWithPhone(String phone) {
        return BackendStandIn.BACKEND.table("settlements").stream().filter(x -> phone.equals(x.get("phone"))).count();
    }

    @Test
    public void commitCreatesAnUnpaidSettlementWithItsOrder() {
        Map<String, Object> s = WelfareEndpoints.addService(BackendStandIn.BACKEND, "祛斑测试", "皮肤", "3",
                "上海", "结算医院", "周医生", 1500, 150);
        SettlementNewPreviewActivity a = preview(s);
        a.mPhoneNumberEditText.setText("13800138001");
        a.findViewById(R.id.settlement_preview_tv_commit).performClick();

        assertTrue(Idle.until(() -> settlementsWithPhone("13800138001") == 1));
        Map<String, Object> settlement = BackendStandIn.BACKEND.table("settlements").stream()
                .filter(x -> "13800138001".equals(x.get("phone"))).findFirst().get();
        assertEquals(150, settlement.get("actual_pay"));
        assertTrue(BackendStandIn.BACKEND.table("orders").stream().anyMatch(o ->
                String.valueOf(settlement.get("id")).equals(String.valueOf(o.get("settlement_id")))
                        && String.valueOf(s.get("id")).equals(String.valueOf(o.get("service_id")))));
    }

    @Test
    public void aBadPhoneNumberCreatesNoSettlement() {
        Map<String, Object> s = WelfareEndpoints.addService(BackendStandIn.BACKEND, "脱毛测试", "皮肤", "3",
                "上海", "结算医院", "周医生", 800, 80);
        SettlementNewPreviewActivity a = preview(s);
        a.mPhoneNumberEditText.setText("12345");
        a.findViewById(R.id.settlement_preview_tv_commit).performClick();
        Idle.settle();
        assertEquals(0, settlementsWithPhone("12345"));
        assertEquals("", a.settlementId);
    }
}
