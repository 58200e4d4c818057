package com.torlelia.zhensuo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.selledex.common.base.webview.BaseJsToNative;
import com.selledex.common.base.webview.CommonWebViewActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-app web page: loads the app's own pages, refuses outside hosts, opens native screens. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    private static CommonWebViewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class);
        intent.putExtra("url", url);
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent)
                .setup().get();
        Idle.settle();
        return activity;
    }

    private static String loaded(CommonWebViewActivity activity) {
        WebView webView = (WebView) activity.webViewFragment.getWebView().getOriginView();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void pageOfTheAppsHostIsLoadedWithTheReferrer() {
        String url = BackendStandIn.baseUrl().replaceAll("/+$", "") + "/promotion/detail/7";
        CommonWebViewActivity activity = open(url);

        String shown = loaded(activity);
        assertNotNull(shown);
        assertTrue(shown, shown.startsWith(url));
        assertTrue(shown, shown.contains("referrer_link"));
    }

    @Test
    public void pageScriptKeepsLocalValuesAndCopiesToTheClipboard() {
        CommonWebViewActivity activity = open(BackendStandIn.baseUrl() + "/promotion/detail/8");
        BaseJsToNative bridge = (BaseJsToNative) activity.webViewFragment.jsBridge;

        bridge.setLocalStorage("coupon_tab", "2");
        bridge.clipboard("GM-7788");

        assertEquals("2", bridge.getLocalStorage("coupon_tab"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GM-7788", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pageOfAnOutsideHostIsNotLoaded() {
        CommonWebViewActivity activity = open("https://outside.invalid/phish");

        String shown = loaded(activity);
        assertTrue(String.valueOf(shown), shown == null || !shown.contains("outside.invalid"));
    }

    @Test
    public void askQuestionLinkWhileLoggedOutOpensLogin() {
        String url = BackendStandIn.baseUrl().replaceAll("/+$", "") + "/question/ask";
        CommonWebViewActivity activity = open(url);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        activity.new HybridUrlFilter().openCustomScheme("selledex://create_question?tags=3&question_type=1");

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(String.valueOf(next.getComponent()), String.valueOf(next.getComponent()).toLowerCase().contains("login"));
        assertNull(next.getStringExtra("question_type"));
    }
}
