/*
 * A WebView that takes its setup from a WebConfig, shows a thin progress bar pinned to the visible
 * top, writes host-supplied cookies before each http(s) load, and serves some requests from assets
 * or a local file cache. setConfig copies the config's fields and then calls initWebView, which
 * builds the progress bar, applies settings, installs WebClient and ChromeClient and registers the
 * JsBridge. setConfig must run before loadUrl, because syncCookies reads whiteList and
 * loadCookiesListener, which only setConfig fills. The two inner clients forward page events to
 * pageStatusListener and fileChooseListener, which the setters below can replace at any time.
 */
package com.selledex.hybrid.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.selledex.hybrid.R;
import com.selledex.uikit.view.WMDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpCookie;
import java.util.List;

import unnamed.UriUtils;
import unnamed.Logger2;
import unnamed.ActivityUtils;

public class OriginWebView extends LollipopFixedWebView implements IWebView {

    public WebConfig config;
    public Context context;
    public ProgressBar progressBar;

    /**
     * These are copies taken by setConfig; initWebView and syncCookies read these fields, so
     * changing the config object afterwards does not reach them.
     */
    public String userAgentSuffix;
    public String jsInterfaceName;
    public JsBridge jsBridge;
    public JsBridge.OnLoadWebDataListener loadWebDataListener;
    public IWhiteList whiteList;
    public GMHybridFragment.OnLoadCookiesListener loadCookiesListener;

    /**
     * Each inner client reads these on every event, so replacing one through its setter takes
     * effect on the next callback.
     */
    public IWebView.OnPageStatusListener pageStatusListener;
    public IWebView.OnFileChooseListener fileChooseListener;

    /**
     * Each constructor keeps the context because initWebView, the download listener and both
     * clients use it.
     */
    public OriginWebView(Context context) {
        super(context);
        this.context = context;
    }

    public OriginWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public OriginWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void setConfig(WebConfig config) {
        this.config = config;
        userAgentSuffix = config.userAgent;
        jsBridge = config.jsBridge;
        jsInterfaceName = config.jsBridgeName;
        whiteList = config.whiteList;
        pageStatusListener = config.pageStatusListener;
        loadWebDataListener = config.loadWebDataListener;
        loadCookiesListener = config.cookiesListener;
        // Each call runs initWebView again, which adds one more progress bar view and registers
        // the bridge again.
        initWebView(context);
    }

    @SuppressWarnings("deprecation")
    public final void initWebView(Context context) {
        // The bridge, bridge name, user-agent suffix and listeners all come from config, so setup
        // cannot proceed without it.
        if (config == null) {
            throw new RuntimeException("please invoke CustomWebView instance #setConfig(Config config)");
        }

        this.context = context;

        // 这里设置 progressBar 的位置（相对于 webView 内容区的位置，即在滚动后，仍在 webView 顶部）
        final int progressHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // AbsoluteLayout params place the bar at (0,0) in content coordinates; onScrollChanged
        // later moves x and y so the bar stays at the visible top.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, progressHeight, 0, 0));
        Drawable drawable = context.getResources().getDrawable(R.drawable.hybrid_progress_loading);
        progressBar.setProgressDrawable(drawable);
        addView(progressBar);

        getSettings().setDomStorageEnabled(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDefaultTextEncodingName("utf-8");
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // The suffix is appended with no separator, so the configured value must carry its own
        // leading space.
        getSettings().setUserAgentString(getSettings().getUserAgentString() + userAgentSuffix);

        setWebViewClient(new WebClient());
        setWebChromeClient(new ChromeClient());

        // The data listener is attached before the bridge is exposed to page script under
        // jsInterfaceName.
        jsBridge.setOnLoadWebDataListener(loadWebDataListener);
        addJavascriptInterface(jsBridge, jsInterfaceName);

        // Downloads are not handled inside the view: every download URL is handed to an
        // ACTION_VIEW intent, with NEW_TASK because the context need not be an Activity.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String useragent, String contentDisposition, String mimetype, long size) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                OriginWebView.this.context.startActivity(intent);
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        // Cookies are written before super.loadUrl so that the first request for the page already
        // carries them.
        syncCookies(context, url);
        super.loadUrl(url);
    }

    /**
     * Returns without touching cookies unless the URL is http(s), is whitelisted, has a host, a
     * cookies listener is set and that listener returns a non-empty list.
     */
    public void syncCookies(Context context, String url) {
        if (TextUtils.isEmpty(url))
            return;
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            return;
        if (!whiteList.inWhiteList(url))
            return;
        Uri parse = Uri.parse(url);
        String host = parse.getHost();
        if (TextUtils.isEmpty(host))
            return;

        if (loadCookiesListener == null)
            return;

        List<HttpCookie> cookieList = loadCookiesListener.onLoadCookies();
        if (cookieList == null || cookieList.size() == 0)
            return;

        // CookieSyncManager.getInstance throws unless createInstance has been called first, so
        // this call must stay ahead of the sync below.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);
        if (cookieList.size() > 0) {
            // Session cookies are cleared before writing. Each cookie is then scoped to the URL's
            // host; for example, name token and value abc become
            // "token=abc;Max-Age=3600;Domain=<host>;Path=/;HttpOnly", lasting one hour.
            cookieManager.removeSessionCookie();
            for (int i = 0; i < cookieList.size(); i++) {
                HttpCookie httpCookie = cookieList.get(i);
                String exp = "Max-Age=3600;Domain=" + host + ";Path=/;HttpOnly";
                String value = httpCookie.getName() + "=" + httpCookie.getValue() + ";" + exp;
                cookieManager.setCookie(url, value);
            }
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // 跟随滚动位置移动 progressBar，使其保持在可见区域顶部
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        // l and t are the new scroll offsets, so after scrolling down 800 px the bar's y becomes
        // 800, which is the visible top.
        params.x = l;
        params.y = t;
        progressBar.setLayoutParams(params);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public View getOriginView() {
        // The WebView is itself the view that callers place in a layout.
        return this;
    }

    @Override
    public void setDomStorageEnabled(boolean flag) {
        getSettings().setDomStorageEnabled(flag);
    }

    @Override
    public void setJavaScriptEnabled(boolean flag) {
        getSettings().setJavaScriptEnabled(flag);
    }

    @Override
    public void setOnFileChooseListener(IWebView.OnFileChooseListener listener) {
        fileChooseListener = listener;
    }

    @Override
    public void setOnPageStatusListener(IWebView.OnPageStatusListener listener) {
        pageStatusListener = listener;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void evaluateJavascript(String script, final IWebView.ValueCallback<String> resultCallback) {
        // Wraps the IWebView callback in the platform callback; a null resultCallback is allowed
        // and the result is then dropped.
        evaluateJavascript(script, new android.webkit.ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                if (resultCallback != null)
                    resultCallback.onReceiveValue(s);
            }
        });
    }

    @Override
    public void setProgressBarVisibility(int visibility) {
        // progressBar is created by initWebView, so this needs setConfig to have run first.
        progressBar.setVisibility(visibility);
    }

    @Override
    public void setUserAgentString(String ua) {
        getSettings().setUserAgentString(ua);
    }

    public class WebClient extends WebViewClient {

        // 返回 assets 中的注入资源或本地缓存的静态资源，未命中时返回 null
        public final WebResourceResponse getLocalResponse(String url) {
            if (TextUtils.isEmpty(url)) return null;

            if (url.contains("**injection**/")) {
                String assetPath = url.substring(url.indexOf("**injection**/") + 14);
                try {
                    // Every injected asset is served with the font MIME type, whatever the file
                    // is; a missing asset returns null.
                    return new WebResourceResponse("application/x-font-ttf", "UTF8", context.getAssets().open(assetPath));
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            // The type comes from the URL's extension and can be null when the extension is
            // unknown.
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
            // endsWith checks the letters without a dot, so any URL ending in these letters
            // matches, while a URL with a query string after the extension does not.
            if (url.endsWith("js") || url.endsWith("css") || url.endsWith("png") || url.endsWith("jpg")
                    || url.endsWith("jpeg") || url.endsWith("webp")) {
                String name = url.substring(url.lastIndexOf('/') + 1);
                try {
                    File file = UriUtils.getCacheFile(context, url);

                    if (file.exists()) {
                        Logger2.log("已命中====" + name);
                        return new WebResourceResponse(type, "utf-8", new FileInputStream(file));
                    } else {
                        Logger2.log("未命中====" + name);
                    }
                } catch (IOException e) {
                    Logger2.log("未命中====" + name);
                }
            }
            return null;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (pageStatusListener != null)
                pageStatusListener.onPageStarted(url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (pageStatusListener != null)
                pageStatusListener.onPageFinished(url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (pageStatusListener != null)
                pageStatusListener.onReceivedWebError();
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // When ActivityUtils.isInvalid reports the context as invalid, no dialog can be shown,
            // so the load is cancelled at once.
            if (ActivityUtils.isInvalid(context)) {
                handler.cancel();
                return;
            }

            WMDialog dialog = new WMDialog(context, R.string.hybrid_alert_hint, R.string.hybrid_alert_ssl_cert_invalid);
            dialog.setItemStrings(new int[]{R.string.hybrid_alert_continue, R.string.hybrid_alert_cancel});
            dialog.setOnItemClickListener(new WMDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Item 0 is the continue choice and proceeds; any other item cancels. The
                    // handler waits until the user picks.
                    if (position == 0)
                        handler.proceed();
                    else
                        handler.cancel();
                }
            }).show();

            // The listener is told right away, before the user has made a choice in the dialog.
            if (pageStatusListener != null)
                pageStatusListener.onReceivedSSLError();
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Request-based variant used on Lollipop and later; the string-based overload below
            // covers older platforms, and both go through getLocalResponse.
            WebResourceResponse response = getLocalResponse(request.getUrl().toString());
            if (response != null)
                return response;

            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The listener decides; without one, false lets the WebView load the URL itself.
            if (pageStatusListener != null)
                return pageStatusListener.shouldOverrideUrlLoading(url);
            return false;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse response = getLocalResponse(url);
            if (response != null)
                return response;

            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The legacy error callback passes the error code, while the request-based one above
            // passes none and also fires for failed subresources, not only the main page.
            if (pageStatusListener != null)
                pageStatusListener.onReceivedError(errorCode);
        }

    }

    public class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 100 hides the bar; any other value shows it again, so a new load after a finished
            // one brings the bar back.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, final android.webkit.ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (fileChooseListener != null) {
                String type = "*/*";
                if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0)
                    type = fileChooserParams.getAcceptTypes()[0];

                // Returning true tells the WebView that filePathCallback will be called; with no
                // listener, the default handling in super is used.
                return fileChooseListener.onShowFileChooser(new IWebView.ValueCallback<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] uris) {
                        filePathCallback.onReceiveValue(uris);
                    }
                }, type);
            }
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

    }
}
