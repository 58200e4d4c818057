/*
 * A WebView subclass that, before each loadUrl, copies cookies from a listener into the cookie
 * store for the URL's host. It also keeps a progress bar pinned to the scrolled position. Cookie
 * sync runs only for http or https URLs that pass the whitelist and have a host. The whiteList,
 * cookiesListener and progressBar fields are set from outside this class. The listener interfaces
 * for page status and file chooser events are declared here as well.
 */
package com.selledex.hybrid.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.net.HttpCookie;
import java.util.List;

public class CustomWebView extends WebView {

    public GMHybridFragment.OnLoadCookiesListener cookiesListener;
    public Context context;
    public ProgressBar progressBar;
    public IWhiteList whiteList;

    public CustomWebView(Context context) {
        super(context);
        this.context = context;
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Each guard returns without a word. A URL that fails any check is still loaded by loadUrl,
     * only without cookies.
     */
    public void syncCookies(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return;
        }
        // whiteList must be set before any http or https URL is loaded.
        if (!whiteList.inWhiteList(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String domain = uri.getHost();
        if (TextUtils.isEmpty(domain)) {
            return;
        }

        if (cookiesListener == null) {
            return;
        }

        // The listener is asked again on every load, so the cookies always reflect its current
        // answer.
        List<HttpCookie> cookies = cookiesListener.onLoadCookies();
        if (cookies == null || cookies.size() == 0) {
            return;
        }
        // The sync manager is created here because the sync() call below needs it to exist.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (cookies != null && cookies.size() > 0) {
            // Drops the existing session cookies first. The cookies written below carry a Max-Age,
            // so they are not session cookies themselves.
            cookieManager.removeSessionCookie();//移除
            for (int i = 0; i < cookies.size(); ++i) {
                HttpCookie cookie = cookies.get(i);
                // Each cookie is rewritten for the URL's host with path / and HttpOnly and a
                // lifetime of 3600 seconds. Any other attributes of the HttpCookie are dropped.
                // For example, name sid and value abc on host h give
                // sid=abc;Max-Age=3600;Domain=h;Path=/;HttpOnly.
                String cookieString = cookie.getName() + "=" + cookie.getValue() + ";Max-Age=" + 3600 + ";Domain=" + domain
                        + ";Path=/;HttpOnly";
                cookieManager.setCookie(url, cookieString);
            }
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    public void loadUrl(String url) {
        // Cookies are written before super.loadUrl so the first request for the page can carry
        // them.
        syncCookies(context, url);
        super.loadUrl(url);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // progressBar must be set and must use AbsoluteLayout params. Moving it to the scroll
        // offset keeps it at the top-left of the visible area.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public interface OnPageStatusListener {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

        void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

        boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    public interface OnFileChooseListener {
        void openFileChooser(ValueCallback<Uri> uploadMessage);

        void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType);

        void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture);

        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                  WebChromeClient.FileChooserParams fileChooserParams);
    }


}
