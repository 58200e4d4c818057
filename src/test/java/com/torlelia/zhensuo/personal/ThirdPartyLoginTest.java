package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Map;

import com.selledex.common.base.BaseActivity;
import com.selledex.share.bean.WXUserBean;
import com.selledex.share.platform.PlatformUtils;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.module.personal.ui.LoginBindPhoneActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** WeChat login from the login page: a WeChat user the backend doesn't know yet is signed in and asked to bind a phone. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    @Test
    public void newWeChatUserIsSignedInAndAskedToBindAPhone() {
        Taps.forgetEarlier(); // the page has a fast-click guard
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        Idle.settle();
        activity.findViewById(R.id.layout_license).performClick();
        Idle.settle();
        activity.findViewById(R.id.account_authentication_iv_wechat_login).performClick();
        Idle.settle();

        // WeChat authorises in its own app, which this host lacks: the login hears what WeChat would answer
        PlatformUtils.OnLoginListener login = ReflectionHelpers.getField(PlatformUtils.getInstance(), "mOnLoginListener");
        WXUserBean wx = new WXUserBean();
        wx.unionid = "wx-union-4471";
        wx.nickname = "Lan Qiao";
        wx.headimgurl = "";
        login.onLoginSuccess(wx, null, null);

        Intent next = null;
        for (int i = 0; i < 20 && (next == null || !LoginBindPhoneActivity.class.getName().equals(next.getComponent().getClassName())); i++) {
            Idle.settle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(LoginBindPhoneActivity.class.getName(), next.getComponent().getClassName());
        Map<String, Object> account = BackendStandIn.BACKEND.table("accounts").stream()
                .filter(a -> "Lan Qiao".equals(a.get("nick_name"))).findFirst().get();
        assertEquals(5, account.get("account_type"));
        assertEquals("", account.get("phone"));
        assertEquals(1, SignedIn.sessions(account));
        assertTrue(BaseActivity.isLogin());
    }
}
