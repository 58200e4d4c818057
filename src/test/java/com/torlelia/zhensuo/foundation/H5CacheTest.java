package com.torlelia.zhensuo.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import com.torlelia.backend.FoundationEndpoints;
import com.selledex.common.base.webview.CommonWebViewActivity;
import com.torlelia.zhensuo.base.InitializeManager;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start caches the H5 bundle that the backend's manifest names, and downloads it again only for a new version; a
 * web page gets a file of the bundle by its path, sub-folders too.
 */
@RunWith(RobolectricTestRunner.class)
public class H5CacheTest {

    @Test
    public void theStartCachesTheNewestH5BundleOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, Object> bundle = FoundationEndpoints.publishH5Bundle(BackendStandIn.BACKEND, "7.3.1",
                Collections.singletonMap("phantom/index.html", "<html>phantom 7.3.1</html>"));
        File page = new File(app.getFilesDir(), "phantom/index.html");

        InitializeManager.getInstance().initSdk(app);

        assertTrue(Idle.until(() -> page.length() == "<html>phantom 7.3.1</html>".length()));
        assertEquals("<html>phantom 7.3.1</html>", new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
        assertEquals(1, bundle.get("downloads"));

        // The next start finds this version cached.
        InitializeManager.getInstance().initSdk(app);
        Idle.settle();
        assertEquals(1, bundle.get("downloads"));
    }

    @Test
    public void aWebPageGetsTheCachedFileOfASubFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FoundationEndpoints.publishH5Bundle(BackendStandIn.BACKEND, "7.3.2",
                Collections.singletonMap("phantom/js/app.js", "var app = 7;"));
        InitializeManager.getInstance().initSdk(app);
        assertTrue(Idle.until(() -> new File(app.getFilesDir(), "phantom/js/app.js").exists()));

        String page = BackendStandIn.baseUrl() + "/phantom/index.html";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("selledex://common_webview?url=" + Uri.encode(page)))
                .setClass(app, CommonWebViewActivity.class);
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, link).setup().get();
        WebView web = (WebView) activity.webViewFragment.getWebView().getOriginView();
        // the page asks for its script, as the system web view asks the page's client
        Uri scriptUrl = Uri.parse(BackendStandIn.baseUrl() + "/phantom/js/app.js");
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> "getUrl".equals(method.getName()) ? scriptUrl : null);
        WebResourceResponse script = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request);

        assertNotNull(shadowOf(web).getWebViewClient().getClass().getName() + " " + web.getClass().getName(), script);
        assertEquals("var app = 7;", new String(script.getData().readAllBytes(), StandardCharsets.UTF_8));
    }
}
