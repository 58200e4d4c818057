package com.torlelia.zhensuo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.selledex.common.base.webview.BaseJsToNative;
import com.selledex.common.base.webview.CommonWebViewActivity;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.webview.CommonWebViewActivity2;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import unnamed.CacheManager;
import unnamed.RouteNavigator2;

/** In-app web page: a selledex://common_webview link opens the page; the page talks back through its bridges; its back arrow closes it. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Before
    @After
    public void forgetEarlierTaps() {
        Taps.forgetEarlier();
    }

    @Test
    public void linkOpensThePageWhoseBridgesSetTheTitleAndOpenTheRightButtonsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        String page = BackendStandIn.baseUrl() + "/hybrid/sign_rules";
        RouteNavigator2.navigateUriWithTransition(app, Uri.parse("selledex://common_webview?url=" + Uri.encode(page)),
                "home", "", "", "", null, 0, 0, 0);
        assertTrue(Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());

        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        Idle.settle();
        WebView web = (WebView) activity.webViewFragment.getWebView().getOriginView();
        ShadowWebView shadowWeb = shadowOf(web);
        assertTrue(shadowWeb.getLastLoadedUrl(), shadowWeb.getLastLoadedUrl().startsWith(page + "?"));

        // The page's common data reaches the title bar through the "gmclient" bridge; the page is told the
        // privacy grant that the start fetched (AppConfigFetchUtils.fetchPrivacyInfo keeps it there).
        CacheManager.getCache(Constants.torleliaCache).put("is_privacy_granted", true);
        BaseJsToNative bridge = (BaseJsToNative) shadowWeb.getJavascriptInterface("gmclient");
        bridge.globalDataLoaded("{\"page_name\":\"sign_rules\",\"name\":\"Sign-in rules\"}");
        Idle.settle();
        assertEquals("Sign-in rules", activity.tvTitle.getText().toString());
        assertTrue(bridge.nativeDataLoaded(), bridge.nativeDataLoaded().contains("\"privacy_status\":true"));

        // Tapping the right button asks the page, which answers through "common_webview".clickRightBtn.
        activity.imgRightBtn.performClick();
        assertEquals("javascript:window.common_webview.clickRightBtn(JSON.stringify(window.GLOBAL.pagedata))",
                shadowWeb.getLastLoadedUrl());
        CommonWebViewActivity pageObject = (CommonWebViewActivity) shadowWeb.getJavascriptInterface("common_webview");
        assertNotNull(pageObject);
        pageObject.clickRightBtn("{\"right_button\":{\"url\":\"selledex://coupon_list\"}}");
        assertTrue(Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null
                || shadowOf(activity).peekNextStartedActivity() != null));
        Intent next = shadowOf(activity).peekNextStartedActivity() != null
                ? shadowOf(activity).getNextStartedActivity() : shadowOf(app).getNextStartedActivity();
        assertEquals("com.torlelia.zhensuo.module.personal.ui.MyCouponListActivity", next.getComponent().getClassName());

        // the back arrow, by finger, closes the page
        Idle.settle();
        Taps.tap(activity.findViewById(R.id.title_bar_img_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesOpenAPageThatDisablesClosing() {
        Application app = RuntimeEnvironment.getApplication();
        String page = BackendStandIn.baseUrl() + "/hybrid/sign_rules";
        RouteNavigator2.navigateUriWithTransition(app, Uri.parse("selledex://common_webview?url=" + Uri.encode(page)),
                "home", "", "", "", null, 0, 0, 0);
        assertTrue(Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Idle.settle();
        WebView web = (WebView) activity.webViewFragment.getWebView().getOriginView();
        ((BaseJsToNative) shadowOf(web).getJavascriptInterface("gmclient"))
                .globalDataLoaded("{\"page_name\":\"sign_rules\",\"navigation\":{\"pop_disabled\":\"1\"}}");
        Idle.settle();

        activity.onBackPressed();

        assertFalse(activity.isFinishing());
        assertEquals("javascript:window.gm.pack.run('backAction')", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void aLinkWhoseColourParameterIsNotANumberStillOpensThePage() {
        Application app = RuntimeEnvironment.getApplication();
        String page = BackendStandIn.baseUrl() + "/hybrid/sign_rules?navigation_color_clear=yes";
        RouteNavigator2.navigateUriWithTransition(app, Uri.parse("selledex://common_webview?url=" + Uri.encode(page)),
                "home", "", "", "", null, 0, 0, 0);
        assertTrue(Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Idle.settle();
        WebView web = (WebView) activity.webViewFragment.getWebView().getOriginView();
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(page));
    }

    @Test
    public void aLinkToAPageOfAnotherSiteGetsNoBridge() {
        Application app = RuntimeEnvironment.getApplication();
        String page = "https://example.invalid/hybrid/sign_rules";
        RouteNavigator2.navigateUriWithTransition(app, Uri.parse("selledex://common_webview?url=" + Uri.encode(page)),
                "home", "", "", "", null, 0, 0, 0);
        assertTrue(Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Idle.settle();
        WebView web = (WebView) activity.webViewFragment.getWebView().getOriginView();

        assertNull(activity.mUrl);
        assertNull(shadowOf(web).getJavascriptInterface("common_webview"));
    }

    @Test
    public void aCommonWebview2LinkToAPageOfAnotherSiteGetsNoBridge() {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("selledex://common_webview2?url=" + Uri.encode("https://example.invalid/hybrid/sign_rules")))
                .setClass(app, CommonWebViewActivity2.class);
        CommonWebViewActivity2 activity = Robolectric.buildActivity(CommonWebViewActivity2.class, link).setup().get();
        Idle.settle();
        WebView web = (WebView) activity.webViewFragment.getWebView().getOriginView();

        assertNull(activity.mUrl);
        assertNull(shadowOf(web).getJavascriptInterface("common_webview"));
    }
}
