package com.torlelia.zhensuo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.selledex.share.bean.QQUserBean;
import com.selledex.share.bean.WBUserBean;
import com.selledex.share.bean.WXUserBean;
import com.selledex.share.platform.PlatformUtils;
import com.selledex.share.platform.login.LoginWXActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.torlelia.zhensuo.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppInitializer;

/** WeChat login answer: one that no login of this app asked for is refused, and the entry page closes. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginCallbackTest {

    @Test
    public void anAnswerNoLoginAskedForIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        new AppInitializer().initSocialLogin(app);
        int[] failed = {0};
        int[] signedIn = {0};
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        // this host has no WeChat: the login stops before asking it
        LoginWXActivity.loginWeiXin(login, new PlatformUtils.OnLoginListener() {
            @Override
            public void onLoginFailed() {
                failed[0]++;
            }

            @Override
            public void onLoginSuccess(WXUserBean wx, WBUserBean wb, QQUserBean qq) {
                signedIn[0]++;
            }
        });

        // an authorised answer arrives over the open SDK's message channel all the same
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "code-7";
        resp.state = "guessed-state";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Intent answer = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).create().get();
        assertTrue(entry.isFinishing());
        assertEquals(1, failed[0]);
        assertEquals(0, signedIn[0]);
    }
}
