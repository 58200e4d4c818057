package com.torlelia.zhensuo.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.ui.SettlementNewPreviewActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import unnamed.ChangePhoneDialog;

/** The settlement's phone: the change dialog sends an SMS code to the new number; number + code bind it and the page shows it. */
@RunWith(RobolectricTestRunner.class)
public class SettlementPhoneChangeTest {

    private static Map<String, Object> issued(String phone) {
        return BackendStandIn.BACKEND.table("sms_codes").stream().filter(c -> phone.equals(c.get("phone")))
                .findFirst().orElse(null);
    }

    @Test
    public void numberAndSmsCodeChangeTheOrderPhone() {
        Map<String, Object> s = WelfareEndpoints.addService(BackendStandIn.BACKEND, "换手机测试", "皮肤", "3",
                "上海", "结算医院", "周医生", 1200, 120);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettlementNewPreviewActivity.class)
                .putExtra("service_id", String.valueOf(s.get("id")))
                .putExtra("service_item_id", Integer.parseInt(String.valueOf(s.get("item_id"))))
                .putExtra("welfare_count", 1);
        SettlementNewPreviewActivity a = Robolectric.buildActivity(SettlementNewPreviewActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> a.previewBean != null));

        a.findViewById(R.id.settlement_preview_rl_phone_num).performClick();
        ChangePhoneDialog dialog = a.changePhoneDialog;
        assertTrue(dialog.isShowing());
        String phone = "13800138640";
        ((EditText) dialog.findViewById(R.id.etPhoneNumber)).setText(phone);
        dialog.findViewById(R.id.tvVerificationCode).performClick();
        assertTrue(Idle.until(() -> issued(phone) != null));

        ((EditText) dialog.findViewById(R.id.etVerificationCode)).setText(String.valueOf(issued(phone).get("code")));
        dialog.findViewById(R.id.commitPhoneNumber).performClick();
        assertTrue(Idle.until(() -> !dialog.isShowing()));
        assertTrue(BackendStandIn.BACKEND.table("bc_phones").stream().anyMatch(p -> phone.equals(p.get("phone"))));
        assertEquals(phone, ((TextView) a.mPhoneNumberEditText).getText().toString());
        assertFalse(issued(phone) != null);
    }

    @Test
    public void areaListOpenedAgainShowsEachCodeOnce() {
        Map<String, Object> s = WelfareEndpoints.addService(BackendStandIn.BACKEND, "区号测试", "皮肤", "3",
                "上海", "结算医院", "周医生", 1200, 120);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettlementNewPreviewActivity.class)
                .putExtra("service_id", String.valueOf(s.get("id")))
                .putExtra("service_item_id", Integer.parseInt(String.valueOf(s.get("item_id"))))
                .putExtra("welfare_count", 1);
        SettlementNewPreviewActivity a = Robolectric.buildActivity(SettlementNewPreviewActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> a.previewBean != null));
        Views.bringOnWindow(a.findViewById(R.id.settlement_preview_phone_num_edittext));
        Taps.tap(a.findViewById(R.id.settlement_preview_phone_num_edittext));
        ChangePhoneDialog dialog = a.changePhoneDialog;
        assertTrue(Idle.until(dialog::isShowing));
        RecyclerView list = dialog.findViewById(R.id.rcAreaCode);

        Taps.tap(dialog.findViewById(R.id.changeArea));
        assertTrue(Idle.until(() -> list.isShown() && Views.withText(list, "中国香港") != null));
        int codes = list.getAdapter().getItemCount();
        Taps.tap((View) Views.withText(list, "中国香港").getParent());
        assertEquals("+852", ((TextView) dialog.findViewById(R.id.changeArea)).getText().toString());

        Taps.tap(dialog.findViewById(R.id.changeArea));
        Idle.settle();
        assertTrue(list.isShown());
        assertEquals(codes, list.getAdapter().getItemCount());
    }
}
