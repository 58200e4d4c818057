package com.torlelia.zhensuo.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.HttpCookie;
import java.util.List;

import unnamed.RetrofitManager;

/**
 * The web view of the older H5 pages (diary, wiki): JavaScript on, the app's login cookies handed
 * to the page's host, a LoadingStatusView that shows loading, loaded or failed, and the page's
 * messages (window.android.handlerMsg(text)) passed to a JsCallback on the main thread.
 */
public class CustomWebView extends WebView {

    public interface JsCallback {
        void handlerMsg(String msg);
    }

    private LoadingStatusView loadingView;
    private JsCallback jsCallback;
    private boolean failed;

    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new Bridge(), "android");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                failed = false;
                if (loadingView != null) {
                    loadingView.loading();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (loadingView != null && !failed) {
                    loadingView.loadSuccess();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                failed = true;
                if (loadingView != null) {
                    loadingView.loadFailed();
                }
            }
        });
    }

    public void setLoadingView(LoadingStatusView loadingView) {
        this.loadingView = loadingView;
    }

    public void setJsCallBack(JsCallback jsCallback) {
        this.jsCallback = jsCallback;
    }

    @Override
    public void loadUrl(String url) {
        syncCookies(url);
        super.loadUrl(url);
    }

    /** Gives an http(s) page's host the cookies of the app's own requests (the login session). */
    private void syncCookies(String url) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host) || RetrofitManager.getInstance().getCookieManager() == null) {
            return;
        }
        List<HttpCookie> cookies = RetrofitManager.getInstance().getCookies2();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (HttpCookie cookie : cookies) {
            if (cookie.getSecure() && !url.startsWith("https://")) {
                continue;
            }
            if (cookie.getDomain() != null && HttpCookie.domainMatches(cookie.getDomain(), host)) {
                cookieManager.setCookie(url, cookie.getName() + "=" + cookie.getValue() + ";Path=/");
            }
        }
        cookieManager.flush();
    }

    private class Bridge {
        @JavascriptInterface
        public void handlerMsg(final String msg) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (jsCallback != null) {
                        jsCallback.handlerMsg(msg);
                    }
                }
            });
        }
    }
}
