package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.common.webview.JsToNative;
import com.selledex.base.GMActivity;
import com.torlelia.zhensuo.module.login.LoginQuestionMultiSelectActivity;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * New-user questionnaire (/selledex/login_questions, a web page): the page asks the screen for its data through the
 * bridge (where the user came from), hands its answers back as global data, and an empty answer closes the page; the
 * page leads on to the next page (home when there is none).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginQuestionnaireTest {

    private static LoginQuestionMultiSelectActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginQuestionMultiSelectActivity.class)
                .putExtra(GMActivity.REFERRER_PAGE_NAME, "welcome_notification_permission");
        LoginQuestionMultiSelectActivity screen = Robolectric.buildActivity(LoginQuestionMultiSelectActivity.class, intent).setup().get();
        Idle.settle();
        return screen;
    }

    private static JsToNative bridge(LoginQuestionMultiSelectActivity screen) {
        return (JsToNative) shadowOf((WebView) screen.hybridFragment.getWebView().getOriginView()).getJavascriptInterface("gmclient");
    }

    @Test
    public void pageGetsScreenDataAndAnswersComeBack() {
        LoginQuestionMultiSelectActivity screen = open();
        WebView web = (WebView) screen.hybridFragment.getWebView().getOriginView();
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/phantom/servey/1"));
        JsToNative page = bridge(screen);

        JSONObject data = JSONObject.parseObject(page.nativeDataLoaded());
        assertEquals("welcome_notification_permission", data.getString("referrer"));

        page.globalDataLoaded("{\"kyc_display_section\":\"eyes\",\"kyc\":{\"is_ugc\":\"1\"}}");
        assertTrue(Idle.until(() -> screen.questionBean != null));
        assertEquals("eyes", screen.questionBean.getKyc_display_section());
        assertEquals("1", screen.questionBean.isUgc());
        assertFalse(screen.isFinishing());

        page.globalDataLoaded("");
        assertTrue(Idle.until(screen::isFinishing));
    }

    @Test
    public void pageGetsTheHeightOfTheStatusAndTitleBars() {
        // A 24dp status bar and the 56dp title bar, in the page's units (dp).
        assertEquals(24 + 56, bridge(open()).navigationbarHeight());
    }

    @Test
    public void thePageLeadsOnToTheHomeScreen() {
        LoginQuestionMultiSelectActivity screen = open();

        bridge(screen).onSkip();

        assertTrue(Idle.until(screen::isFinishing));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
