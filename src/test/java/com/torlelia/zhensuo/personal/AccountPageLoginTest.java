package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.module.personal.ui.AccountActivity;
import com.torlelia.zhensuo.module.personal.ui.fragment.AccountPhoneLoginFragment;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The account page that the app's screens open to sign in (base/BaseActivity.startLogin: personal/ui/AccountActivity,
 * code and password tabs): phone, get the SMS code, sign in with it -> the page closes with the session kept.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPageLoginTest {

    @Test
    public void codeFromBackendSignsInAndPageCloses() {
        String phone = "13800138231";
        AccountActivity page = Robolectric.buildActivity(AccountActivity.class).setup().get();
        Idle.settle();
        View tab = codeTab(page);
        ((EditText) tab.findViewById(R.id.account_authentication_et_phone_number)).setText(phone);
        tab.findViewById(R.id.account_authentication_tv_get_verifycode).performClick();
        assertTrue(Idle.until(() -> SignedIn.issuedCode(phone) != null));

        ((EditText) tab.findViewById(R.id.account_authentication_et_verify_label)).setText(SignedIn.issuedCode(phone));
        tab.findViewById(R.id.account_authentication_tv_main).performClick();
        assertTrue(Idle.until(() -> SignedIn.account(phone) != null && SignedIn.sessions(SignedIn.account(phone)) == 1));
        assertTrue(Idle.until(page::isFinishing));
        assertTrue(BaseActivity.isLogin());
    }

    private static View codeTab(AccountActivity page) {
        for (Fragment f : page.getSupportFragmentManager().findFragmentByTag("login").getChildFragmentManager().getFragments()) {
            if (f instanceof AccountPhoneLoginFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no code-login tab");
    }
}
