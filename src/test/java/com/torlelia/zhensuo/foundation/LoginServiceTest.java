package com.torlelia.zhensuo.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.selledex.common.components.service.LoginService;
import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.RetrofitManager;

/**
 * The login service that modules look up by route (/selledex/login_service): logout forgets the
 * signed-in user on this device (session cookie, user caches) and opens the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {

    private static boolean hasSessionCookie() {
        return RetrofitManager.getInstance().getCookies2().stream().anyMatch(c -> "sessionid".equals(c.getName()));
    }

    @Test
    public void aModulesLogoutForgetsTheSessionAndOpensTheLoginPage() {
        SignedIn.as("13900139031");
        assertTrue(hasSessionCookie());

        LoginService service = (LoginService) ARouter.getInstance().build("/selledex/login_service").navigation();
        service.logout();

        Intent[] next = {null};
        assertTrue("login page opens", Idle.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(AccountActivity.class.getName(), next[0].getComponent().getClassName());
        assertFalse("session cookie dropped", hasSessionCookie());
    }
}
