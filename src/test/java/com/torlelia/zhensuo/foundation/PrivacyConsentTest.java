package com.torlelia.zhensuo.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import java.util.Map;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.ui.SettlementNewPreviewActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PrivacyConsentDialog;

/** Privacy consent: the prompts still to show come from the backend; an answer is kept there and the prompt stays off. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {

    private static Map<String, Object> consents(Map<String, Object> account) {
        Object session = BackendStandIn.BACKEND.table("sessions").stream()
                .filter(s -> account.get("id").equals(s.get("user_id"))).findFirst().get().get("session");
        return BackendStandIn.BACKEND.table("consents").stream()
                .filter(c -> session.equals(c.get("visitor"))).findFirst().orElse(null);
    }

    @Test
    public void theOrderPreviewAsksOnceAndTheAgreementIsKept() {
        Map<String, Object> account = SignedIn.as("13900139003");
        PrivacyConsentDialog consent = PrivacyConsentDialog.INSTANCE;
        // The home page asks which prompts are still to be shown.
        consent.requestConsentConfig();
        assertTrue(Idle.until(() -> consent.getOrderPreviewAlert() == 1));

        Map<String, Object> service = WelfareEndpoints.addService(BackendStandIn.BACKEND, "补水测试", "皮肤", "3",
                "上海", "结算医院", "周医生", 600, 60);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettlementNewPreviewActivity.class)
                .putExtra("service_id", String.valueOf(service.get("id")))
                .putExtra("service_item_id", Integer.parseInt(String.valueOf(service.get("item_id"))))
                .putExtra("welfare_count", 1);
        Robolectric.buildActivity(SettlementNewPreviewActivity.class, intent).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_privacy_dialog_sure).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(Idle.until(() -> Integer.valueOf(1).equals(consents(account).get("is_order_preview_alert_agreed"))));
        assertEquals(0, consents(account).get("is_order_preview_alert"));
        // Asked again (next start), the prompt stays off.
        consent.requestConsentConfig();
        Idle.settle();
        assertEquals(0, consent.getOrderPreviewAlert());
    }
}
