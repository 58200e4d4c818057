package com.torlelia.zhensuo.personal;

import com.torlelia.zhensuo.testing.SignedIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.util.Map;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.AccountChangePassActivity;
import com.torlelia.zhensuo.testing.Idle;

import unnamed.RetrofitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings, password: a user without one sets a first password; then the app logs out. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    private static AccountChangePassActivity submit(String next, String confirm) {
        AccountChangePassActivity activity = Robolectric.buildActivity(AccountChangePassActivity.class).setup().get();
        Idle.settle();
        ((EditText) activity.findViewById(R.id.changePass_et_new_pass)).setText(next);
        ((EditText) activity.findViewById(R.id.changePass_et_confirm_pass)).setText(confirm);
        activity.findViewById(R.id.changePass_btn_submit).performClick();
        return activity;
    }

    @Test
    public void firstPasswordIsStoredAndSessionEnds() {
        Map<String, Object> account = SignedIn.as("13800138041");
        submit("abcd1234", "abcd1234");
        assertTrue(Idle.until(() -> account.get("password_md5") != null));
        // the app logs out locally without waiting for the server's logout answer, then opens the home page
        assertTrue(Idle.until(() -> RetrofitManager.getInstance().getCookies2().stream()
                .noneMatch(c -> "sessionid".equals(c.getName()) && !c.getValue().isEmpty())));
        // the server's answer to the logout (it clears the cookie too) is in before the next test signs in
        assertTrue(Idle.until(() -> RetrofitManager.getInstance().mOkHttpClient.dispatcher().runningCallsCount() == 0));
    }

    @Test
    public void shortOrUnmatchedPasswordIsNotSent() {
        Map<String, Object> account = SignedIn.as("13800138042");
        submit("abc12", "abc12");
        submit("abcd1234", "abcd12345");
        Idle.settle();
        assertNull(account.get("password_md5"));
        assertEquals(1, SignedIn.sessions(account));
    }
}
