package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import java.util.Map;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Forgotten password, from the password login page: an SMS code proves the phone, then the new password is kept. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    private static String md5(String text) throws Exception {
        byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new java.math.BigInteger(1, md5));
    }

    @Test
    public void aCodeProvesThePhoneAndTheNewPasswordIsKept() throws Exception {
        String phone = "13800138161";
        Map<String, Object> account = SignedIn.as(phone);
        account.put("password_md5", md5("old12345"));
        BackendStandIn.BACKEND.table("sessions").removeIf(s -> account.get("id").equals(s.get("user_id")));

        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        Idle.settle();
        Taps.forgetEarlier(); // the page has a fast-click guard
        activity.findViewById(R.id.tv_password_login).performClick();
        Idle.settle();
        activity.findViewById(R.id.account_authentication_tv_find_pass).performClick();
        Idle.settle();
        View page = activity.getSupportFragmentManager().findFragmentByTag("find_pass").getView();
        ((EditText) page.findViewById(R.id.account_authentication_et_phone_number)).setText(phone);
        page.findViewById(R.id.account_authentication_tv_get_verifycode).performClick();
        assertTrue(Idle.until(() -> SignedIn.issuedCode(phone) != null));

        ((EditText) page.findViewById(R.id.account_authentication_et_verify_label)).setText(SignedIn.issuedCode(phone));
        ((EditText) page.findViewById(R.id.account_authentication_et_set_pass)).setText("new12345");
        Idle.settle(); // ButterKnife takes one click per main-loop turn
        page.findViewById(R.id.account_authentication_tv_main).performClick();

        String kept = md5("new12345");
        assertTrue(Idle.until(() -> kept.equals(account.get("password_md5"))));
        assertTrue(Idle.until(() -> activity.getSupportFragmentManager().findFragmentByTag("find_pass") == null));
        assertEquals(1, SignedIn.sessions(account));
    }
}
