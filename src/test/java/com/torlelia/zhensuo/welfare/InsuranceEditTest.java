package com.torlelia.zhensuo.welfare;

import static com.torlelia.zhensuo.testing.BackendStandIn.BACKEND;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.ui.InsuranceEditActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The checkout's surgery insurance: its premium shows, and the insured person given is kept and the premium handed back. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceEditTest {

    @Test
    public void theInsuredPersonIsKeptAndThePremiumHandedBack() {
        Map<String, Object> user = SignedIn.as("13900303033");
        InsuranceEditActivity a = Robolectric.buildActivity(InsuranceEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InsuranceEditActivity.class)).setup().get();
        TextView price = a.findViewById(R.id.insurance_edit_tv_price);
        String premium = a.getString(R.string.settlement_preview_insurance_price, 30);
        assertTrue(Idle.until(() -> premium.contentEquals(price.getText())));

        ((EditText) a.findViewById(R.id.insurance_edit_et_name)).setText("周女士");
        ((EditText) a.findViewById(R.id.insurance_edit_et_id)).setText("11010519900307002X");
        Taps.tap(a.findViewById(R.id.insurance_edit_rl_select_read));
        Taps.tap(a.findViewById(R.id.insurance_edit_tv_submit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        ListView items = findList(confirm.getWindow().getDecorView());
        assertTrue(Idle.until(() -> items.getChildCount() > 0));
        Taps.tap(items.getChildAt(0));

        assertTrue(Idle.until(a::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(30, shadowOf(a).getResultIntent().getIntExtra("insurance_premium", -1));
        Map<String, Object> insured = BACKEND.table("insured").stream()
                .filter(i -> String.valueOf(user.get("id")).equals(i.get("user_id"))).findFirst().orElseThrow();
        assertEquals("周女士", insured.get("name"));
        assertEquals("11010519900307002X", insured.get("id_card"));
    }

    private static ListView findList(android.view.View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
