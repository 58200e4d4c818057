package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.SpringbackListView;
import com.torlelia.zhensuo.module.personal.ui.AccountActivity;
import com.torlelia.zhensuo.module.personal.ui.AccountAuthenticationActivity;
import com.torlelia.zhensuo.module.personal.ui.AccountBaseActivity;
import com.torlelia.zhensuo.module.personal.ui.AccountChangePassActivity;
import com.torlelia.zhensuo.module.personal.ui.AccountLoginActivity;
import com.torlelia.zhensuo.module.personal.ui.AccountLoginWithPassActivity;
import com.torlelia.zhensuo.module.personal.ui.AccountRegisterActivity;
import com.torlelia.zhensuo.module.personal.ui.fragment.AccountPhoneLoginFragment;
import com.torlelia.zhensuo.module.zone.ui.ZoneRecommendActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older account pages: code login, registration (its code tab), password login and the identity check. */
@RunWith(RobolectricTestRunner.class)
public class OlderAccountLoginTest {

    /** Types the phone, asks for the code, types it and taps continue again. */
    private static <T extends AccountBaseActivity> T withCode(Class<T> page, String phone) {
        T activity = Robolectric.buildActivity(page).setup().get();
        activity.mEtPhoneNum.setText(phone);
        assertFalse("continue shows its word", activity.mBtnContinue.getText().toString().isEmpty());
        Taps.tap(activity.mBtnContinue);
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
        assertEquals("the area code before the number", "+86", page.mLoginPhoneLabel.getText().toString());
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
    public void theRegisterPagesCodeTabAsksForACode() {
        String phone = "13800138285";
        AccountActivity page = Robolectric.buildActivity(AccountActivity.class).setup().get();
        Idle.settle();
        View tab = null;
        for (Fragment f : page.getSupportFragmentManager().findFragmentByTag("login").getChildFragmentManager().getFragments()) {
            if (f instanceof AccountPhoneLoginFragment) {
                tab = f.getView();
            }
        }
        ((EditText) tab.findViewById(R.id.account_authentication_et_phone_number)).setText(phone);
        Taps.tap(tab.findViewById(R.id.account_authentication_tv_get_verifycode)); // shown before any code was asked for
        assertTrue(Idle.until(() -> SignedIn.issuedCode(phone) != null));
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
        View login = page.findViewById(R.id.login_btn_login);
        assertFalse("the empty page can't sign in", login.isEnabled());
        assertEquals("+86", ((TextView) page.findViewById(R.id.login_tv_phone_label)).getText().toString());
        ((EditText) page.findViewById(R.id.login_et_phone_number)).setText(phone);
        ((EditText) page.findViewById(R.id.login_et_password)).setText("pass12345");
        Idle.settle();
        Taps.tap(login);

        assertTrue(Idle.until(page::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(before + 1, SignedIn.sessions(account));
    }

    @Test
    public void thePasswordSignsInWithTheAreaCodePickedAfterTheNumber() throws Exception {
        String number = "12345678";
        Map<String, Object> account = SignedIn.as("852" + number);
        byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest("pass12345".getBytes("UTF-8"));
        account.put("password_md5", String.format("%032x", new java.math.BigInteger(1, md5)));
        SignedIn.out();
        long before = SignedIn.sessions(account);

        AccountLoginWithPassActivity page = Robolectric.buildActivity(AccountLoginWithPassActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.login_et_phone_number)).setText(number);
        ((EditText) page.findViewById(R.id.login_et_password)).setText("pass12345");
        Idle.settle(); // the area codes arrive
        Taps.tap(page.findViewById(R.id.login_rl_phone_label));
        PopupWindow codes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(codes.isShowing());
        ListView list = ((SpringbackListView) codes.getContentView().findViewById(R.id.overseas_country_code_lv_content)).getRefreshableView();
        assertTrue(Idle.until(() -> list.getChildCount() > 1));
        Taps.tap(list.getChildAt(1).findViewById(R.id.area_code_rl_root));
        assertEquals("+852", ((TextView) page.findViewById(R.id.login_tv_phone_label)).getText().toString());
        Taps.tap(page.findViewById(R.id.login_btn_login));

        assertTrue(Idle.until(page::isFinishing));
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
