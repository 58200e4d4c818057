package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.EditTextClearView;
import com.torlelia.zhensuo.module.personal.ui.LoginActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ApiClient2;

/** The older login page (module/personal/ui/LoginActivity): phone, SMS code, login -> the app is signed in. */
@RunWith(RobolectricTestRunner.class)
public class OlderLoginPageTest {

    @Test
    public void theCodeSignsTheAppIn() throws Exception {
        String phone = "13800138391";
        Map<String, Object> account = SignedIn.as(phone);
        SignedIn.out();
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditTextClearView) page.findViewById(R.id.login_phone_input)).getEditText().setText(phone);
        page.findViewById(R.id.login_send_code).performClick();
        assertTrue(Idle.until(() -> SignedIn.issuedCode(phone) != null));

        ((EditTextClearView) page.findViewById(R.id.login_code_input)).getEditText().setText(SignedIn.issuedCode(phone));
        page.findViewById(R.id.login_btn).performClick();

        assertTrue(Idle.until(page::isFinishing));
        assertEquals(phone, ApiClient2.getApi().UserBasicInfo().execute().body().data.phone);
    }

    @Test
    public void clearingThePhoneTurnsSendCodeOff() {
        SignedIn.out();
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditTextClearView) page.findViewById(R.id.login_phone_input)).getEditText().setText("13800138391");
        assertTrue(page.findViewById(R.id.login_send_code).isEnabled());

        ((EditTextClearView) page.findViewById(R.id.login_phone_input)).getEditText().setText("");

        assertFalse(page.findViewById(R.id.login_send_code).isEnabled());
    }
}
