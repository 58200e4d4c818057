/*
 * WebView subclass that does its setup in setConfig. setConfig copies the Config builder's values,
 * then applies the settings, page client, JS bridge and download listener. Each loadUrl first
 * copies cached cookies into the platform CookieManager for accepted http and https URLs, then
 * loads the page. Page events pass through the inner PageClient to a PageListener, which is read
 * at each event so it can be swapped at any time.
 */
package com.selledex.component.webview.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

import org.apache.http.cookie.Cookie;

import unnamed.CookieCache;
import unnamed.UrlChecker;
import unnamed.WebDownloadListener;

/**
 * 自定义webview，作用如下：
 * <ul>
 *     <li>屏蔽部分API版本的系统差异性</li>
 *     <li>剥离part业务代码(如统计、jsbridge等)，提供回调，由外部完成处理</li>
 * </ul>
 */
public class CustomWebView extends WebView {

    /**
     * Kept so that initSettings can check whether setConfig has run.
     */
    private Config config;

    private Context context;


    // #################################################################################################################

    private String userAgentSuffix;
    private JsBridge jsBridge;
    private String jsInterfaceName;
    private UrlChecker urlChecker;
    private PageListener pageListener;
    private JsBridge.OnLoadPageDataListener loadDataListener;

    public static Context getViewContext(CustomWebView view) {
        return view.context;
    }

    /**
     * 设置配置项
     *
     * @param config 配置类
     */
    public CustomWebView setConfig(Config config) {
        this.config = config;
        this.userAgentSuffix = config.userAgentSuffix;
        this.jsBridge = config.jsBridge;
        this.jsInterfaceName = config.jsInterfaceName;
        this.urlChecker = config.urlChecker;
        this.pageListener = config.pageListener;
        this.loadDataListener = config.loadDataListener;
        // Settings are applied here and not in the constructors. A view that never gets a Config
        // therefore keeps the platform defaults and exposes no JS interface.
        initSettings(context);
        return this;
    }

    /**
     * Builder whose private fields CustomWebView reads directly in setConfig. Any value left unset
     * stays null.
     */
    public static class Config {

        private String userAgentSuffix;
        private JsBridge jsBridge;
        private String jsInterfaceName;
        private UrlChecker urlChecker;
        private PageListener pageListener;
        private JsBridge.OnLoadPageDataListener loadDataListener;

        public Config setUserAgentSuffix(String userAgentSuffix) {
            this.userAgentSuffix = userAgentSuffix;
            return this;
        }

        /**
         * The bridge and its JS name are set together because addJavascriptInterface needs both.
         */
        public Config setJsBridge(JsBridge jsBridge, String jsInterfaceName) {
            this.jsBridge = jsBridge;
            this.jsInterfaceName = jsInterfaceName;
            return this;
        }

        public Config setUrlChecker(UrlChecker urlChecker) {
            this.urlChecker = urlChecker;
            return this;
        }

        public Config setPageListener(PageListener pageListener) {
            this.pageListener = pageListener;
            return this;
        }

        public Config setLoadDataListener(JsBridge.OnLoadPageDataListener loadDataListener) {
            this.loadDataListener = loadDataListener;
            return this;
        }
    }

    public interface PageListener {
        boolean shouldOverrideUrlLoading2(WebView webView, String url);
        void onPageStarted2(WebView view, String url, Bitmap bitmap);
        void onPageFinished2(WebView view,String url);
        void onReceivedSslError2(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError);
    }

    //#################################################################################################################

    public CustomWebView(Context context) {
        super(context);
        this.context = context;
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void loadUrl(String url) {
        // Cookies are written before the load so that the first request already carries them.
        syncCookies(context, url);
        super.loadUrl(url);
    }

    private void initSettings(Context context) {
        if (config == null)
            throw new RuntimeException("please invoke CustomWebView instance #setConfig(Config config)");

        this.context = context;
        WebSettings settings = getSettings();

        //支持localStorage
        settings.setDomStorageEnabled(true);

        //设置文件访问权限
        settings.setAllowFileAccess(true);

        //支持js脚本执行
        settings.setJavaScriptEnabled(true);

        //设置UTF-8解码
        settings.setDefaultTextEncodingName("utf-8");

        // 去除http和https混合的问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The suffix is appended with no separator, so it must include its own leading space if
        // one is wanted.
        settings.setUserAgentString(settings.getUserAgentString() + userAgentSuffix);
        setWebViewClient(new PageClient());

        // The bridge receives the load-data listener from the Config here, replacing any listener
        // it already had.
        jsBridge.setOnLoadPageDataListener(loadDataListener);
        // Exposes the bridge's JavascriptInterface methods to page scripts as a global object with
        // this name.
        addJavascriptInterface(jsBridge, jsInterfaceName);
        setDownloadListener(new WebDownloadListener(this)); // 支持下载链接
    }

    /**
     * PageClient reads this field at each event, so a listener set here after setConfig takes
     * effect immediately.
     */
    public CustomWebView setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
        return this;
    }

    public void syncCookies(Context context, String url) {
        // Only http and https URLs that the checker accepts and that have a non-empty host are
        // handled. Any other URL returns without touching cookies.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            if (urlChecker.accept(url)) {
                String domain = Uri.parse(url).getHost();
                if (!TextUtils.isEmpty(domain)) {
                    CookieSyncManager.createInstance(context);
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);
                    // Session cookies are dropped before the cached cookies are written.
                    cookieManager.removeSessionCookie();

                    List<Cookie> cookies = CookieCache.getInstance().getCookies();
                    if (cookies != null) {
                        for (int i = 0; i < cookies.size(); i++) {
                            Cookie cookie = cookies.get(i);
                            // For host h, a cached cookie sid=abc is written as
                            // sid=abc;Max-Age=3600;Domain=h;Path=/;HttpOnly, so it lasts one hour.
                            cookieManager.setCookie(url, cookie.getName() + "=" + cookie.getValue() + ";"
                                    + "Max-Age=3600;Domain=" + domain + ";Path=/;HttpOnly");
                        }
                        // Sync runs only when the cache returned a list, even if that list is
                        // empty.
                        CookieSyncManager.getInstance().sync();
                    }
                }
            }
        }
    }

    public class PageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // With no listener, returning false lets the WebView load the URL itself.
            if (pageListener != null)
                return pageListener.shouldOverrideUrlLoading2(view, url);
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (pageListener != null)
                pageListener.onPageStarted2(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (pageListener != null)
                pageListener.onPageFinished2(view, url);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // The base WebViewClient cancels the request, and the listener is called after that.
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            if (pageListener != null)
                pageListener.onReceivedSslError2(webView, sslErrorHandler, sslError);
        }
    }

}
