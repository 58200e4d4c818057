package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.ui.SettlementNewPreviewActivity;
import com.torlelia.zhensuo.module.personal.ui.MyAvailableCouponsActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.AvailableCouponFragment;

/**
 * Settlement: the preview comes from the backend, with the balance paid at the hospital and the signed-in account's
 * phone; commit with a phone number creates an unpaid settlement and its order; a picked coupon takes its value off.
 */
@RunWith(RobolectricTestRunner.class)
public class SettlementCreateTest {

    /** The page's last answers (its pay types) are laid out within the test, not in the next one's setup. */
    @After
    public void letThePageSettle() {
        Idle.settle();
    }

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
    public void thePreviewShowsTheBalanceAtTheHospitalAndTheAccountsPhone() {
        SignedIn.as("13800138655");
        Map<String, Object> s = WelfareEndpoints.addService(BackendStandIn.BACKEND, "尾款测试", "皮肤", "3",
                "上海", "结算医院", "周医生", 3000, 500);
        SettlementNewPreviewActivity a = preview(s);
        assertEquals(a.getString(R.string.settlement_preview_final_pay, "2500"), a.mTvFinalPay.getText().toString());
        assertEquals("13800138655", a.mPhoneNumberEditText.getText().toString());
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

    @Test
    public void aPickedCouponTakesItsValueOffThePrePaymentAndIsSpent() {
        Map<String, Object> s = WelfareEndpoints.addService(BackendStandIn.BACKEND, "热玛吉测试", "皮肤", "3",
                "上海", "结算医院", "周医生", 3000, 500);
        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("code", "SETTLE100");
        coupon.put("title", "结算测试券");
        coupon.put("value", 100);
        coupon.put("threshold", 2000);
        coupon.put("gained", System.currentTimeMillis());
        coupon.put("ends", System.currentTimeMillis() + 24L * 3600 * 1000);
        coupon.put("status", 0);
        BackendStandIn.BACKEND.insert("coupons", coupon);
        SettlementNewPreviewActivity a = preview(s);

        // The coupon picker lists it among the usable ones; picking it hands it back.
        a.findViewById(R.id.settlement_preview_rl_gm_coupon_pre).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(MyAvailableCouponsActivity.class.getName(), pick.getComponent().getClassName());
        MyAvailableCouponsActivity picker = Robolectric.buildActivity(MyAvailableCouponsActivity.class, pick).setup().get();
        AvailableCouponFragment usable = picker.availableFragment;
        assertTrue(Idle.until(() -> usable.adapter.getData().stream().anyMatch(c -> "结算测试券".equals(c.name))));
        int row = usable.adapter.getHeaderLayoutCount();
        while (!"结算测试券".equals(usable.adapter.getData().get(row - usable.adapter.getHeaderLayoutCount()).name)) {
            row++;
        }
        // The coupon's row, as the list binds it (other tests' coupons may push it off the screen).
        BaseViewHolder card = usable.adapter.createViewHolder(usable.recyclerView, usable.adapter.getItemViewType(row));
        usable.adapter.bindViewHolder(card, row);
        card.itemView.findViewById(R.id.coupon_item_tv_use_now).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertTrue(Idle.until(() -> "100".equals(a.previewBean.coupon_pre_payment_deduction)));
        a.mPhoneNumberEditText.setText("13800138093");
        a.findViewById(R.id.settlement_preview_tv_commit).performClick();
        assertTrue(Idle.until(() -> !"".equals(a.settlementId)));
        Map<String, Object> settlement = BackendStandIn.BACKEND.find("settlements", a.settlementId);
        assertEquals(400, settlement.get("actual_pay"));
        assertEquals(1, coupon.get("status"));
    }
}
