package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import java.util.Map;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.PersonalMoreActivity;
import com.torlelia.zhensuo.module.personal.ui.VerifyPhoneNumActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Bind / change phone (/selledex/bind_account_phone): new number + SMS code -> the account's phone, shown in the settings with its area code. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    @Test
    public void codeSentToNewNumberBindsIt() {
        Map<String, Object> account = SignedIn.as("13800138101");
        VerifyPhoneNumActivity activity = Robolectric.buildActivity(VerifyPhoneNumActivity.class).setup().get();
        activity.et_phone.setText("13900139101");
        activity.findViewById(R.id.bindPhone_btn_send_validate_num).performClick();
        assertTrue(Idle.until(() -> SignedIn.issuedCode("13900139101") != null));

        activity.et_vcode.setText(SignedIn.issuedCode("13900139101"));
        Idle.settle();
        activity.findViewById(R.id.bindPhone_btn_verify).performClick();
        assertTrue(Idle.until(() -> "13900139101".equals(account.get("phone"))));
        assertTrue(Idle.until(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void wrongCodeLeavesPhone() {
        Map<String, Object> account = SignedIn.as("13800138102");
        VerifyPhoneNumActivity activity = Robolectric.buildActivity(VerifyPhoneNumActivity.class).setup().get();
        activity.et_phone.setText("13900139102");
        activity.findViewById(R.id.bindPhone_btn_send_validate_num).performClick();
        assertTrue(Idle.until(() -> SignedIn.issuedCode("13900139102") != null));
        activity.et_vcode.setText(SignedIn.issuedCode("13900139102").equals("000000") ? "111111" : "000000");
        Idle.settle();
        activity.findViewById(R.id.bindPhone_btn_verify).performClick();
        Idle.settle();
        assertEquals("13800138102", account.get("phone"));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void theSettingsRowShowsTheBoundPhoneAfterItsAreaCode() {
        SignedIn.as("13800138109");
        PersonalMoreActivity settings = Robolectric.buildActivity(PersonalMoreActivity.class).setup().get();
        Taps.forgetEarlier();
        Taps.tap(settings.findViewById(R.id.personalItem_rl_bindphone));
        ShadowActivity.IntentForResult bind = shadowOf(settings).getNextStartedActivityForResult();
        VerifyPhoneNumActivity page = Robolectric.buildActivity(VerifyPhoneNumActivity.class, bind.intent).setup().get();
        page.et_phone.setText("13900139109");
        Taps.tap(page.findViewById(R.id.bindPhone_btn_send_validate_num));
        assertTrue(Idle.until(() -> SignedIn.issuedCode("13900139109") != null));
        page.et_vcode.setText(SignedIn.issuedCode("13900139109"));
        Idle.settle();
        Taps.tap(page.findViewById(R.id.bindPhone_btn_verify));
        assertTrue(Idle.until(page::isFinishing));

        shadowOf(settings).receiveResult(bind.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("+8613900139109", ((TextView) settings.findViewById(R.id.personal_item_tv_bindphone)).getText().toString());
    }
}
