package com.torlelia.zhensuo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.selledex.ailab.webview.JsToNative;
import com.torlelia.zhensuo.base.InitializeManager;
import com.torlelia.zhensuo.common.webview.CommonWebViewActivity;
import com.torlelia.zhensuo.common.webview.InsideHybridFragment;
import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.module.personal.ui.AuthorizePhoneActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.RetrofitManager;

/**
 * A web page inside the app (the coupon help page) calls native code through its JsToNative bridge:
 * it copies text, keeps a value, and signs the user out (the app drops its
 * session and opens the login page); a real-name check opens the phone authorize page.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridBridgeTest {

    @Before
    @After
    public void forgetEarlierTaps() {
        Taps.forgetEarlier();
    }

    @Test
    public void pageBridgeCopiesKeepsAndSignsOut() {
        Application app = RuntimeEnvironment.getApplication();
        InitializeManager.getInstance().initSocialLogin(app);
        SignedIn.as("13900139071");
        String url = BackendStandIn.baseUrl() + "/csc/coupon";
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class,
                new Intent(app, CommonWebViewActivity.class).putExtra("url", url)).setup().get();
        Idle.settle();
        WebView web = (WebView) page.webViewFragment.getWebView().getOriginView();
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(url));
        JsToNative bridge = (JsToNative) shadowOf(web).getJavascriptInterface("gmclient");
        assertNotNull(bridge);

        bridge.clipboard("SPRING-50");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SPRING-50", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        bridge.setLocalStorage("coupon_tab", "unused");
        assertEquals("unused", bridge.getLocalStorage("coupon_tab"));

        assertTrue(hasSessionCookie());
        bridge.logout();
        assertTrue(Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals(AccountActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(hasSessionCookie());
    }

    @Test
    public void aRealNameCheckOpensThePhoneAuthorizePage() {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.as("13900139072");
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class,
                new Intent(app, CommonWebViewActivity.class).putExtra("url", BackendStandIn.baseUrl() + "/csc/coupon")).setup().get();
        Idle.settle();
        WebView web = (WebView) page.webViewFragment.getWebView().getOriginView();

        ((JsToNative) shadowOf(web).getJavascriptInterface("gmclient")).realNameAuthentication();

        assertTrue(Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals(AuthorizePhoneActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPageOfAnotherSiteGetsNoRightButtonBridge() {
        Application app = RuntimeEnvironment.getApplication();
        CommonWebViewActivity own = Robolectric.buildActivity(CommonWebViewActivity.class,
                new Intent(app, CommonWebViewActivity.class).putExtra("url", BackendStandIn.baseUrl() + "/csc/coupon")).setup().get();
        CommonWebViewActivity other = Robolectric.buildActivity(CommonWebViewActivity.class,
                new Intent(app, CommonWebViewActivity.class).putExtra("url", "https://example.invalid/csc/coupon")).setup().get();
        Idle.settle();

        assertNotNull(shadowOf((WebView) own.webViewFragment.getWebView().getOriginView()).getJavascriptInterface("common_webview"));
        assertNull(shadowOf((WebView) other.webViewFragment.getWebView().getOriginView()).getJavascriptInterface("common_webview"));
    }

    @Test
    public void aLinkToAnotherPageOfTheAppOpensInsideThePage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InsideHybridFragment page = new InsideHybridFragment();
        page.setUrl(BackendStandIn.baseUrl() + "/csc/coupon");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        Idle.settle();
        WebView web = (WebView) page.getWebView().getOriginView();
        String next = BackendStandIn.baseUrl() + "/csc/coupon_rules";

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next));
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(next));
    }

    private static boolean hasSessionCookie() {
        return RetrofitManager.getInstance().getCookies2().stream().anyMatch(c -> "sessionid".equals(c.getName()));
    }
}
