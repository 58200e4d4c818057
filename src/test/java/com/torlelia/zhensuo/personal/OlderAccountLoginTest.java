package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.AccountAuthenticationActivity;
import com.torlelia.zhensuo.module.personal.ui.AccountBaseActivity;
import com.torlelia.zhensuo.module.personal.ui.AccountChangePassActivity;
import com.torlelia.zhensuo.module.personal.ui.AccountLoginActivity;
import com.torlelia.zhensuo.module.personal.ui.AccountLoginWithPassActivity;
import com.torlelia.zhensuo.module.personal.ui.AccountRegisterActivity;
import com.torlelia.zhensuo.module.zone.ui.ZoneRecommendActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older account pages: code login, registration, password login and the identity check. */
@RunWith(RobolectricTestRunner.class)
public class OlderAccountLoginTest {

    /** Types the phone, asks for the code, types it and taps continue again. */
    private static <T extends AccountBaseActivity> T withCode(Class<T> page, String phone) {
        T activity = Robolectric.buildActivity(page).setup().get();
        activity.mEtPhoneNum.setText(phone);
        activity.mBtnContinue.performClick();
        assertTrue(Idle.until(() -> SignedIn.issuedCode(phone) != null && AccountBaseActivity.isVerifyStepShown(activity)));
        activity.mEtVerifyCode.setText(SignedIn.issuedCode(phone));
        Idle.settle(); // ButterKnife takes one click per main-loop turn
        activity.mBtnContinue.performClick();
        return activity;
    }

    @Test
    public void theCodeSignsInAndThePageCloses() {
        String phone = "13800138281";
        Map<String, Object> account = SignedIn.as(phone);
        SignedIn.out();
        long before = SignedIn.sessions(account);
        AccountLoginActivity page = withCode(AccountLoginActivity.class, phone);
        assertTrue(Idle.until(page::isFinishing));
        assertEquals(before + 1, SignedIn.sessions(account));
    }

    @Test
    public void aNewPhoneRegistersAndGoesOnToTheZones() {
        String phone = "13800138282";
        AccountRegisterActivity page = withCode(AccountRegisterActivity.class, phone);
        assertTrue(Idle.until(() -> SignedIn.account(phone) != null));
        Intent next = shadowOf(page).getNextStartedActivity();
        for (int i = 0; i < 20 && next == null; i++) {
            Idle.settle();
            next = shadowOf(page).getNextStartedActivity();
        }
        assertEquals(ZoneRecommendActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void thePasswordSignsIn() throws Exception {
        String phone = "13800138283";
        Map<String, Object> account = SignedIn.as(phone);
        byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest("pass12345".getBytes("UTF-8"));
        account.put("password_md5", String.format("%032x", new java.math.BigInteger(1, md5)));
        SignedIn.out();
        long before = SignedIn.sessions(account);

        AccountLoginWithPassActivity page = Robolectric.buildActivity(AccountLoginWithPassActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.login_et_phone_number)).setText(phone);
        ((EditText) page.findViewById(R.id.login_et_password)).setText("pass12345");
        Idle.settle();
        page.findViewById(R.id.login_btn_login).performClick();

        assertTrue(Idle.until(page::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(before + 1, SignedIn.sessions(account));
    }

    @Test
    public void theIdentityCheckLeadsToANewPassword() {
        String phone = "13800138284";
        SignedIn.as(phone);
        SignedIn.out();
        AccountAuthenticationActivity page = withCode(AccountAuthenticationActivity.class, phone);
        assertTrue(Idle.until(page::isFinishing));
        assertEquals(AccountChangePassActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
