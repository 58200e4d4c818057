package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.CacheManager;

/** The login page (/selledex/login): phone, get the SMS code, sign in with it -> home page. */
@RunWith(RobolectricTestRunner.class)
public class CodeLoginTest {

    /** Opens the page, types the phone and asks for a code; returns the page. */
    private static AccountActivity askCode(String phone) {
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        Idle.settle();
        ((EditText) activity.findViewById(R.id.account_authentication_et_phone_number)).setText(phone);
        Taps.tap(activity.findViewById(R.id.account_authentication_tv_get_verifycode)); // shown before any code was asked for
        assertTrue(Idle.until(() -> SignedIn.issuedCode(phone) != null));
        return activity;
    }

    private static void signIn(AccountActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.account_authentication_et_verify_label)).setText(code);
        activity.findViewById(R.id.layout_license).performClick();
        Idle.settle(); // ButterKnife takes one click per main-loop turn
        activity.findViewById(R.id.account_authentication_tv_main).performClick();
    }

    @Test
    public void aShortDomesticNumberGetsNoCode() {
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        Idle.settle();
        assertEquals("86", ((TextView) activity.findViewById(R.id.account_authentication_tv_phone_label)).getText().toString());
        ((EditText) activity.findViewById(R.id.account_authentication_et_phone_number)).setText("1380013");
        activity.findViewById(R.id.account_authentication_tv_get_verifycode).performClick();
        Idle.settle();
        assertNull(SignedIn.issuedCode("1380013"));
    }

    @Test
    public void codeFromBackendSignsInAndOpensHome() {
        String phone = "13800138061";
        AccountActivity activity = askCode(phone);
        signIn(activity, SignedIn.issuedCode(phone));
        Idle.settle();
        assertTrue(Idle.until(() -> SignedIn.account(phone) != null && SignedIn.sessions(SignedIn.account(phone)) == 1));
        Intent next = null;
        for (int i = 0; i < 20 && next == null; i++) {
            Idle.settle();
            next = shadowOf(activity.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewUserWithAKeptInviteCodeCreditsTheInviter() {
        Map<String, Object> inviter = SignedIn.as("13800138065");
        SignedIn.out();
        // the invite link's code, as the main screen keeps it from the clipboard (LaunchWorkTest)
        CacheManager.getCache(Constants.selledexCacheOld).put("invitation_code", String.valueOf(inviter.get("id"))).apply();
        String phone = "13800138066";
        AccountActivity activity = askCode(phone);
        signIn(activity, SignedIn.issuedCode(phone));
        assertTrue(Idle.until(() -> SignedIn.account(phone) != null && BackendStandIn.BACKEND.table("completed_tasks").stream()
                .anyMatch(t -> t.get("uid").equals(String.valueOf(SignedIn.account(phone).get("id"))))));
        Map<String, Object> task = BackendStandIn.BACKEND.table("completed_tasks").stream()
                .filter(t -> t.get("uid").equals(String.valueOf(SignedIn.account(phone).get("id")))).findFirst().get();
        assertEquals(String.valueOf(inviter.get("id")), task.get("inviter"));
        assertTrue(Idle.until(() -> CacheManager.getCache(Constants.selledexCacheOld).get("invitation_code", "").isEmpty()));
    }

    @Test
    public void passwordPageSignsInWithStoredPassword() throws Exception {
        String phone = "13800138063";
        Map<String, Object> account = SignedIn.as(phone);
        byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest("abcd1234".getBytes("UTF-8"));
        account.put("password_md5", String.format("%032x", new java.math.BigInteger(1, md5)));
        BackendStandIn.BACKEND.table("sessions").removeIf(s -> account.get("id").equals(s.get("user_id")));

        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        Idle.settle();
        Taps.forgetEarlier(); // the page has a fast-click guard
        activity.findViewById(R.id.tv_password_login).performClick();
        Idle.settle();
        ((EditText) activity.findViewById(R.id.account_authentication_et_phone_number)).setText(phone);
        signIn(activity, "abcd1234");
        assertTrue(Idle.until(() -> SignedIn.sessions(account) == 1));
        assertTrue(Idle.until(activity::isFinishing));
    }

    @Test
    public void wrongCodeIsRefused() {
        String phone = "13800138062";
        AccountActivity activity = askCode(phone);
        String code = SignedIn.issuedCode(phone);
        signIn(activity, code.equals("000000") ? "111111" : "000000");
        assertTrue(Idle.until(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(SignedIn.account(phone));
        assertEquals(code, SignedIn.issuedCode(phone));
        assertTrue(!activity.isFinishing());
    }
}
