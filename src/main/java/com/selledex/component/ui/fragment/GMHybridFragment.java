/*
 * Hosts a CustomWebView page with a JavaScript bridge, a URL filter and a URL handler. Setters
 * chain before the fragment starts. initialize takes the filter and bridge from overridable
 * factory methods when none were set, configures the web view with them and the subclass's names,
 * notifies the ready listener, and loads the start URL. Page callbacks drive the loading view.
 * When a page finishes, a script passes window.GLOBAL.pagedata to the bridge object's
 * handleMessage. Data reported back through onLoadPageData is forwarded to the bridge listener.
 * Link clicks go through the URL handler, which can call back into loadPage.
 */
package com.selledex.component.ui.fragment;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.selledex.component.R;
import com.selledex.component.ui.view.LoadingStatusView;
import com.selledex.component.webview.core.CustomWebView;
import com.selledex.component.webview.core.JsBridge;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import unnamed.ApiClient;
import unnamed.DefaultUrlFilter;
import unnamed.LogUtils;
import unnamed.UrlFilter;
import unnamed.UrlHandler;

/*
 * bridgeName对应js中window对象上扩展的对象名，页面加载完成后会调用其handleMessage方法
 */
public abstract class GMHybridFragment extends GMFragment implements CustomWebView.PageListener,
        JsBridge.OnLoadPageDataListener, UrlHandler.OnLoadUrlListener {

    private final String logTag = "webview";
    private CustomWebView webView;
    private LoadingStatusView loadingView;
    private JsBridge bridge;
    private UrlHandler urlHandler;
    private UrlFilter urlFilter;

    /**
     * Holds the last data string reported through onLoadPageData.
     */
    private String lastPageUrl = null;
    private String pageKey;
    private String pageName;
    private String bridgeName;
    private String url = null;
    private JsBridge.OnLoadPageDataListener bridgeListener = null;
    private OnTitleListener titleListener;
    private OnReadyListener readyListener;

    public GMHybridFragment() {
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.gm_fragment_webview;
    }

    public GMHybridFragment setUrl(String url) {
        this.url = url;
        return this;
    }

    public GMHybridFragment setUrlHandler(UrlHandler urlHandler) {
        this.urlHandler = urlHandler;
        return this;
    }

    /**
     * 提供给子类扩展使用
     */
    public UrlHandler createUrlHandler() {
        return new UrlHandler();
    }

    public GMHybridFragment setBridge(JsBridge bridge) {
        this.bridge = bridge;
        return this;
    }

    /**
     * 提供给子类扩展使用
     */
    public JsBridge createBridge() {
        return new JsBridge(getActivity(), this);
    }

    public UrlFilter createUrlFilter() {
        return new DefaultUrlFilter();
    }

    /**
     * 用于获取标题的listener
     */
    public GMHybridFragment setBridgeListener(OnTitleListener listener) {
        // Stores the listener that receives the page title after each page finishes.
        this.titleListener = listener;
        return this;
    }

    /**
     * 用于配置本类在初始化完成后需要做的事
     */
    public GMHybridFragment setReadyListener(OnReadyListener listener) {
        this.readyListener = listener;
        return this;
    }

    /**
     * Reloads the URL given to setUrl, not whatever page is currently shown.
     */
    public GMHybridFragment reload() {
        loadPage(url);
        return this;
    }

    /**
     * Loads a URL without changing the one that reload uses.
     */
    public GMHybridFragment loadUrl2(String url) {
        loadPage(url);
        return this;
    }

    public CustomWebView getWebView() {
        return webView;
    }

    public LoadingStatusView getLoadingView() {
        return loadingView;
    }

    /**
     * js传递过来的bridge设置结果的监听器listener
     */
    public final void setJsBridgeListener(JsBridge.OnLoadPageDataListener listener) {
        this.bridgeListener = listener;
    }

    /**
     * Needs initialize to have run, since it uses webView and urlFilter. javascript: URLs run as
     * they are and skip the filter. http and https URLs load only if urlFilter allows them. Empty
     * URLs are logged; any other scheme is skipped.
     */
    private final void loadPage(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtils.d(logTag, "the url is null");
        } else {
            LogUtils.d(logTag, url);
            if (url.startsWith("javascript:")) {
                webView.loadUrl(url);
            } else {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    if (urlFilter.isAllowed(url)) {
                        // The API client's common parameters are appended to the URL, joined with
                        // & when it already has a query and with ? otherwise.
                        webView.loadUrl(AsyncHttpClient.getUrlWithQueryString(true, url,
                                ApiClient.getInstance().withCommonParams((RequestParams) null)));
                    }
                }
            }
        }
    }

    @Override
    protected final void initialize() {
        webView = (CustomWebView) findViewById(R.id.webview);
        loadingView = (LoadingStatusView) findViewById(R.id.loading_view);

        pageName = getPageName();
        bridgeName = getBridgeName();
        pageKey = getPageKey();

        // Only a missing filter or bridge comes from the factory methods, so a bridge given
        // through setBridge is kept.
        if (urlFilter == null) {
            urlFilter = createUrlFilter();
        }

        if (bridge == null) {
            bridge = createBridge();
        }

        // The page key becomes the user-agent suffix. The bridge is registered under bridgeName,
        // which the page-finished script relies on.
        webView.setConfig2(new CustomWebView.Config().setLoadDataListener((JsBridge.OnLoadPageDataListener) this)
                .setPageListener(this)
                .setUserAgentSuffix(pageKey)
                .setUrlFilter(urlFilter)
                .setJsBridge(bridge, bridgeName));

        webView.setPageListener(this);
        loadingView.setVisibility(View.VISIBLE);

        // Runs after the web view is configured but before the first load, so the listener can
        // already use getWebView.
        if (readyListener != null) {
            readyListener.onReady();
        }

        loadPage(url);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the web view along with the view hierarchy.
        webView.destroy();
    }

    @Override
    public final void onPageStarted2(WebView view, String url, Bitmap favicon) {
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    @Override
    public final void onPageFinished2(WebView view, String url) {
        if (titleListener != null) {
            titleListener.onTitleReceived(view.getTitle());
        }

        // Pushes window.GLOBAL.pagedata as a JSON string into handleMessage on the bridge object
        // registered under bridgeName.
        webView.loadUrl("javascript:window." + bridgeName + ".handleMessage(JSON.stringify(window.GLOBAL.pagedata))");

        if (loadingView != null) {
            loadingView.hide();
        }
    }

    @Override
    public final void onReceivedSslError2(WebView view, SslErrorHandler handler, SslError error) {
        if (loadingView != null) {
            // An SSL error only switches the loading view to its failed state.
            loadingView.showFailed();
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading2(WebView view, String url) {
        LogUtils.d(logTag, "shouldOverrideUrlLoading\uff1a" + url);

        // Created lazily on the first navigation and rewired on every call. A handler given
        // through setUrlHandler therefore still gets this fragment's listener, page name and
        // filter.
        if (urlHandler == null) {
            urlHandler = createUrlHandler();
        }

        urlHandler.setLoadUrlListener(this);
        urlHandler.setPageName(pageName);
        urlHandler.setUrlFilter(urlFilter);

        // The handler's answer tells the web view whether it took over the navigation. Through
        // onLoadUrl it can route a different URL back into loadPage.
        return urlHandler.shouldOverrideUrlLoading(getActivity(), url);
    }

    @Override
    public final void onLoadUrl(String url) {
        loadPage(url);
    }

    @Override
    public final void onLoadPageData(String data) {
        lastPageUrl = data;

        if (bridgeListener != null) {
            bridgeListener.onLoadPageData(data);
        }
    }

    /**
     * Read once in initialize. The page name goes to the URL handler, the bridge name is the
     * window property used for the bridge, and the page key is the user-agent suffix.
     */
    public abstract String getPageName();

    public abstract String getBridgeName();

    public abstract String getPageKey();

    public interface OnTitleListener {
        void onTitleReceived(String title);
    }

    public interface OnReadyListener {
        void onReady();
    }

}
