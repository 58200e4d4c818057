/*
 * Wraps the X5 WebView so it does nothing special until setConfig copies the WebConfig fields in
 * and runs initWebView, which builds the progress bar, the settings, both clients, the JS bridge
 * and the download handler. Each loadUrl first pushes cookies from cookiesListener into the X5
 * CookieManager for whitelisted http(s) URLs. WebViewClientImpl relays page events to
 * pageStatusListener and can answer requests from assets or cached files, while
 * WebChromeClientImpl drives the progress bar and hands file choosers to fileChooseListener.
 * progressBar, jsBridge and whiteList are only set by setConfig, so it must run before loading,
 * scrolling or setProgressBarVisibility.
 */
package com.selledex.hybrid.core;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.selledex.hybrid.R;
import com.selledex.uikit.view.WMDialog;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.MimeTypeMap;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpCookie;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.UriUtils;
import unnamed.Logger2;

/**
 * Tencent-X5 WebView(default constructor not initialized)
 */

public class TencentWebView extends WebView implements IWebView {
    /**
     * Keeps the caller's own context, not the compat one handed to super; dialogs, asset reads,
     * startActivity and cookie setup all use it.
     */
    public Context context;

    /**
     * Replaced by config.pageStatusListener in setConfig, so a listener set earlier through
     * setOnPageStatusListener is lost.
     */
    public IWebView.OnPageStatusListener pageStatusListener;
    /**
     * Only set through setOnFileChooseListener; WebConfig does not carry it.
     */
    public IWebView.OnFileChooseListener fileChooseListener;

    public JsBridge jsBridge;
    public String jsBridgeName;
    public JsBridge.OnLoadWebDataListener loadWebDataListener;
    public ProgressBar progressBar;
    public String userAgent;
    public IWhiteList whiteList;
    public GMHybridFragment.OnLoadCookiesListener cookiesListener;

    public WebConfig config;

    /**
     * No constructor calls initWebView, so the view has no progress bar, clients or bridge until
     * setConfig.
     */
    public TencentWebView(Context context) {
        super(createCompatContext(context));
        this.context = context;
    }

    public TencentWebView(Context context, AttributeSet attrs) {
        super(createCompatContext(context), attrs);
        this.context = context;
    }

    public TencentWebView(Context context, AttributeSet attrs, int defStyle) {
        super(createCompatContext(context), attrs, defStyle);
        this.context = context;
    }

    // Below API 23 the WebView is created with a fresh configuration context
    public static Context createCompatContext(Context context) {
        return (Build.VERSION.SDK_INT < 23) ? context.createConfigurationContext(new Configuration()) : context;
    }

    private void initWebView(Context context) {
        if (config == null) throw new RuntimeException("please invoke CustomWebView instance #setConfig(Config config)");
        this.context = context;

        // Bar height of 2 dp in pixels, e.g. density 3.0 gives 6 px.
        final int height = (int) (2 * context.getResources().getDisplayMetrics().density);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // AbsoluteLayout params at x 0, y 0; onScrollChanged casts to this type and moves the bar
        // by changing x and y.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        Drawable drawable = context.getResources().getDrawable(R.drawable.hybrid_progress_loading);
        progressBar.setProgressDrawable(drawable);
        addView(progressBar);

        getSettings().setDomStorageEnabled(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDefaultTextEncodingName("utf-8");
        // 2: mixed content compatibility mode
        getSettings().setMixedContentMode(2);

        // Appends with no separator, so any space must be part of userAgent; a null userAgent
        // appends the text "null".
        getSettings().setUserAgentString(getSettings().getUserAgentString() + userAgent);

        setWebViewClient(new WebViewClientImpl());
        setWebChromeClient(new WebChromeClientImpl());

        // jsBridge must be non-null here; it is registered under jsBridgeName, which pages use as
        // the global object name.
        jsBridge.setOnLoadWebDataListener(loadWebDataListener);
        addJavascriptInterface(jsBridge, jsBridgeName);

        // Downloads are handed to another app with ACTION_VIEW on the URL; NEW_TASK lets a
        // non-Activity context start it, and if no app handles it the exception is printed and the
        // download is dropped.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    TencentWebView.this.context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        // Cookies are written before super.loadUrl so the first request already carries them.
        syncCookies(context, url);
        super.loadUrl(url);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Moves the bar to the scroll offset so it stays at the top of the visible area, e.g.
        // scrolling to t = 500 puts it at y = 500.
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        layoutParams.x = l;
        layoutParams.y = t;
        progressBar.setLayoutParams(layoutParams);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Returns early for an empty URL, a non-http(s) scheme, a URL the whitelist rejects, a missing
     * host or no cookiesListener; whiteList must be set for any http(s) URL to reach its check.
     */
    public void syncCookies(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        if (!url.startsWith("http://") && !url.startsWith("https://")) return;
        if (!whiteList.inWhiteList(url)) return;
        String domain = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(domain)) return;
        if (cookiesListener == null) return;
        List<HttpCookie> cookies = cookiesListener.onLoadCookies();
        if (cookies != null && cookies.size() != 0) {
            // createInstance must come before CookieSyncManager.getInstance further down.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            if (cookies.size() > 0) {
                // Session cookies are cleared before the listener's cookies are written again.
                cookieManager.removeSessionCookie();
                for (int i = 0; i < cookies.size(); i++) {
                    HttpCookie httpCookie = cookies.get(i);
                    // Each cookie is rewritten with fixed attributes, e.g. name token and value
                    // abc become token=abc;Max-Age=3600;Domain=<host of url>;Path=/;HttpOnly, so
                    // it lives for one hour on the loaded host whatever the HttpCookie itself
                    // says.
                    StringBuilder value = new StringBuilder();
                    value.append(httpCookie.getName()).append("=").append(httpCookie.getValue());
                    value.append(";").append("Max-Age").append("=").append("3600");
                    value.append(";").append("Domain").append("=").append(domain);
                    value.append(";").append("Path").append("=").append("/");
                    value.append(";").append("HttpOnly");
                    cookieManager.setCookie(url, value.toString());
                }
                // Flushes the cookies written above to storage.
                CookieSyncManager.getInstance().sync();
            }
        }
    }

    @Override
    public void setConfig(WebConfig config) {
        // Calling this again adds a second progress bar and appends userAgent to the agent string
        // once more.
        this.config = config;
        this.userAgent = config.userAgent;
        this.jsBridge = config.jsBridge;
        this.jsBridgeName = config.jsBridgeName;
        this.whiteList = config.whiteList;
        this.pageStatusListener = config.pageStatusListener;
        this.loadWebDataListener = config.loadWebDataListener;
        this.cookiesListener = config.cookiesListener;
        initWebView(context);
    }


    /**
     * Forwards page events to pageStatusListener when one is set and serves some requests locally
     * through interceptLocalResource.
     */
    public class WebViewClientImpl extends WebViewClient {

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            if (pageStatusListener != null) pageStatusListener.onPageStarted(url, favicon);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            if (pageStatusListener != null) pageStatusListener.onPageFinished(url);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            if (pageStatusListener != null) pageStatusListener.onReceivedError(errorCode);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
            if (pageStatusListener != null) pageStatusListener.onReceivedWebError();
        }

        @Override
        public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
            // A finishing activity cannot show the dialog, so the SSL error is cancelled at once.
            if (ActivityUtils.isFinishing(context)) {
                sslErrorHandler.cancel();
                return;
            }
            WMDialog dialog = new WMDialog(context, R.string.hybrid_alert_hint, R.string.hybrid_alert_ssl_cert_invalid);
            // Item 0 is continue and proceeds; any other index cancels the load.
            dialog.setItemStrings(new int[]{R.string.hybrid_alert_continue, R.string.hybrid_alert_cancel});
            dialog.setOnItemClickListener(new WMDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int wicth) {
                            if (wicth == 0) sslErrorHandler.proceed();
                            else sslErrorHandler.cancel();
                        }
                    })
                    .show();
            // The listener hears of the SSL error right after the dialog is shown, before the user
            // picks.
            if (pageStatusListener != null) pageStatusListener.onReceivedSSLError();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // With no listener this returns false and the WebView loads the URL itself.
            if (pageStatusListener != null) return pageStatusListener.shouldOverrideUrlLoading(url);
            else return false;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            // A null result from the local lookup falls back to the normal network load.
            WebResourceResponse response = interceptLocalResource(webResourceRequest.getUrl().toString());
            return response != null ? response : super.shouldInterceptRequest(webView, webResourceRequest);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            WebResourceResponse response = interceptLocalResource(url);
            return response != null ? response : super.shouldInterceptRequest(webView, url);
        }

        public final WebResourceResponse interceptLocalResource(String url) {
            if (TextUtils.isEmpty(url)) return null;
            if (url.contains("**injection**/")) {
                String suffix_path = "**injection**/";
                String font = url.substring(url.indexOf(suffix_path) + suffix_path.length());
                // Paths that start with /, contain a backslash or climb above the asset root with
                // .. get null instead of an asset.
                if (!isAssetPath(font)) return null;
                try {
                    return new WebResourceResponse("application/x-font-ttf", "UTF8", context.getAssets().open(font));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // 1. 取到域名根目录路径；2.拼接url后边的路径就能得到 文件路径 对应的 File对象 3.根据url的类型动态返回不同类型mimeType的文件流
                // 4. 根据返回Stream流的不同封装成不同的WebResourceResponse，第一个参数为当前文件流类型
                // 1. 得到url的 MimeType
                String mimeType = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
                // The test is on the whole URL, so app.js?v=1 ends in 1 and is not served from the
                // cache.
                if (url.endsWith("js") || url.endsWith("css") || url.endsWith("png") || url.endsWith("jpg")
                        || url.endsWith("jpeg") || url.endsWith("webp")) {
                    // Used only in the log lines.
                    String filename = url.substring(url.lastIndexOf('/') + 1);
                    try {
                        File file = UriUtils.getCachedFile(context, url);
                        if (file.exists()) {
                            Logger2.log("已命中====" + filename);
                            // mimeType comes from the URL extension and can be null if MimeTypeMap
                            // does not know it.
                            return new WebResourceResponse(mimeType, "utf-8", new FileInputStream(file));
                        } else {
                            Logger2.log("未命中====" + filename);
                        }
                    } catch (IOException e) {
                        Logger2.log("未命中====" + filename);
                    }
                }
            }
            return null;
        }

        /**
         * Counts depth over / segments, ignoring empty and . ones: a/../b goes 1, 0, 1 and passes,
         * while ../a or a/../../b goes below 0 and fails.
         */
        private boolean isAssetPath(String path) {
            if (TextUtils.isEmpty(path) || path.startsWith("/") || path.indexOf('\\') >= 0) return false;
            int depth = 0;
            for (String segment : path.split("/")) {
                if ("..".equals(segment)) {
                    if (--depth < 0) return false;
                } else if (!segment.isEmpty() && !".".equals(segment)) {
                    depth++;
                }
            }
            return true;
        }
    }


    public class WebChromeClientImpl extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // At 100 the bar is hidden; below 100 it is shown again if hidden and set to the
            // value.
            if (progress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                if (progressBar.getVisibility() == GONE)
                    progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(progress);
            }
            super.onProgressChanged(view, progress);
        }

        @Override
        public void openFileChooser(final com.tencent.smtt.sdk.ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            // With no listener nothing is sent to uploadFile.
            if (fileChooseListener != null) {
                fileChooseListener.openFileChooser(new IWebView.ValueCallback<Uri>() {
                    @Override
                    public void onReceiveValue(Uri value) {
                        uploadFile.onReceiveValue(value);
                    }
                }, acceptType, capture);
            }
        }

        //For Android> = 5.0
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, final com.tencent.smtt.sdk.ValueCallback<Uri[]> uploadFile, WebChromeClient.FileChooserParams fileChooserParams) {
            if (fileChooseListener != null) {
                String acceptType = (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0)
                        ? fileChooserParams.getAcceptTypes()[0] : "*/*";
                return fileChooseListener.onShowFileChooser(new IWebView.ValueCallback<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] value) {
                        uploadFile.onReceiveValue(value);
                    }
                }, acceptType);
            }
            // Without a listener the X5 default handling runs.
            return super.onShowFileChooser(webView, uploadFile, fileChooserParams);
        }
    }


    // -----------------------------------------------------------------------------------------------------------------
    // IWebView
    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public View getOriginView() {
        return this;
    }

    @Override
    public void setDomStorageEnabled(boolean enabled) {
        getSettings().setDomStorageEnabled(enabled);
    }

    @Override
    public void setJavaScriptEnabled(boolean enabled) {
        getSettings().setJavaScriptEnabled(enabled);
    }

    @Override
    public void setOnFileChooseListener(IWebView.OnFileChooseListener listener) {
        this.fileChooseListener = listener;
    }

    @Override
    public void setOnPageStatusListener(IWebView.OnPageStatusListener listener) {
        pageStatusListener = listener;
    }

    @Override
    public void setProgressBarVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    @Override
    public void setUserAgentString(String userAgent) {
        getSettings().setUserAgentString(userAgent);
    }

    @Override
    public void evaluateJavascript(String js, final IWebView.ValueCallback<String> valueCallback) {
        // Bridges the IWebView callback to the X5 one; a null valueCallback simply drops the
        // result.
        evaluateJavascript(js, new com.tencent.smtt.sdk.ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (valueCallback != null)
                    valueCallback.onReceiveValue(value);
            }
        });
    }
}
