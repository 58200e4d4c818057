package com.torlelia.zhensuo.welfare;

import static com.torlelia.zhensuo.testing.BackendStandIn.BACKEND;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.ui.GiftSettlementDetailActivity;
import com.torlelia.zhensuo.module.order.ui.GiftSettlementPreviewActivity;
import com.torlelia.zhensuo.module.order.ui.OrderBindAddressActivity;
import com.torlelia.zhensuo.module.order.ui.PaymentActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

/**
 * The older gift checkout: the preview of one service, the address the gift goes to, the settlement
 * it makes (on to payment), and that settlement's detail page, where it is cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftSettlementTest {

    private static final String PHONE = "13900303031";

    @Test
    public void aGiftGoesToTheAddressGivenIsSettledAndCancelled() {
        SignedIn.as(PHONE);
        Map<String, Object> service = WelfareEndpoints.addService(BACKEND, "小气泡清洁", "皮肤", "3", "北京", "北京美丽医院",
                "赵医生", 300, 30);
        String serviceId = String.valueOf(service.get("id"));

        GiftSettlementPreviewActivity preview = Robolectric.buildActivity(GiftSettlementPreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GiftSettlementPreviewActivity.class)
                        .putExtra("service_id", serviceId)).setup().get();
        TextView title = preview.findViewById(R.id.order_create_item_tv_title);
        assertTrue(Idle.until(() -> "小气泡清洁".contentEquals(title.getText())));
        assertEquals(PHONE, ((EditText) preview.findViewById(R.id.gift_settlement_preview_et_phone_num)).getText().toString());
        assertEquals("￥30", ((TextView) preview.findViewById(R.id.gift_settlement_preview_tv_actial_pay)).getText().toString());

        // The address: typed on its own page, saved, and handed back.
        preview.findViewById(R.id.gift_settlement_preview_rl_address).performClick();
        ShadowActivity.IntentForResult forAddress = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(OrderBindAddressActivity.class.getName(), forAddress.intent.getComponent().getClassName());
        OrderBindAddressActivity address = Robolectric.buildActivity(OrderBindAddressActivity.class, forAddress.intent).setup().get();
        ((EditText) address.findViewById(R.id.bindAddress_et_name)).setText("林小姐");
        ((EditText) address.findViewById(R.id.bindAddress_et_address)).setText("北京市朝阳区建国路1号");
        address.findViewById(R.id.titlebarNormal_tv_rightText).performClick();
        assertTrue(Idle.until(address::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
        shadowOf(preview).receiveResult(forAddress.intent, Activity.RESULT_OK, shadowOf(address).getResultIntent());
        assertEquals("林小姐  北京市朝阳区建国路1号",
                ((TextView) preview.findViewById(R.id.gift_settlement_preview_tv_address)).getText().toString());

        // Submitted: the settlement goes on to payment.
        preview.findViewById(R.id.gift_settlement_preview_tv_commit).performClick();
        Intent[] pay = {null};
        assertTrue(Idle.until(() -> (pay[0] = shadowOf(preview).getNextStartedActivity()) != null
                && PaymentActivity.class.getName().equals(pay[0].getComponent().getClassName())));
        String settlementId = pay[0].getStringExtra("settlement_id");
        Map<String, Object> settlement = BACKEND.find("settlements", settlementId);
        assertNotNull(settlement);
        assertEquals("0", settlement.get("status"));

        // Its detail shows where it goes; cancelled there, it no longer offers payment.
        GiftSettlementDetailActivity detail = Robolectric.buildActivity(GiftSettlementDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GiftSettlementDetailActivity.class)
                        .putExtra("settlement_id", settlementId)).setup().get();
        TextView name = detail.findViewById(R.id.gift_settlement_detail_tv_name);
        assertTrue(Idle.until(() -> "林小姐".contentEquals(name.getText())));
        assertEquals("北京市朝阳区建国路1号", ((TextView) detail.findViewById(R.id.gift_settlement_detail_tv_address)).getText().toString());
        View bottom = detail.findViewById(R.id.gift_settlement_detail_rl_bottom);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        detail.findViewById(R.id.titlebarNormal_tv_rightText).performClick();
        assertTrue(Idle.until(() -> bottom.getVisibility() == View.GONE));
        assertEquals("2", settlement.get("status"));
    }
}
