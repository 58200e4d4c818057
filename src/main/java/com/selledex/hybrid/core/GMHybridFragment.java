/*
 * An abstract fragment that hosts an IWebView, connects it to a JsBridge, a ProtocolFilter and a
 * whitelist, and routes URL loads, page events and file picking through itself. onCreateView
 * inflates the layout once and calls initialize(). initialize() builds the web view, asks the
 * subclass for its page id, app id, bridge name and cookies listener, and loads any URL set
 * earlier. Every URL load goes through loadUrlIfAllowed, which passes javascript: URLs straight
 * through and checks http and https URLs against the whitelist before appending extra params. A
 * file chooser callback is held in fileCallback until onActivityResult delivers either a single
 * Uri or a one-element array.
 */
package com.selledex.hybrid.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;

import com.selledex.hybrid.R;

import java.io.File;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.DefaultWhiteList;
import unnamed.UriUtils;

/**
 * Fragment模板
 */

public abstract class GMHybridFragment extends Fragment implements ProtocolFilter.OnLoadUrlListener, JsBridge.OnLoadWebDataListener,
        IWebView.OnFileChooseListener,
        IWebView.OnPageStatusListener {

    /**
     * Log tag for the second log line in shouldOverrideUrlLoading.
     */
    public final String webviewName = "webview";
    //文件选择
    public final int fileChooseRequestCode = 1;
    public View rootView = null;
    public IWebView webView;
    public String webData = null;
    public String url = null;
    public JsBridge.OnLoadWebDataListener webDataListener = null;
    public OnLoadWebViewTitleListener titleListener;
    public OnViewLoadCompleteListener viewLoadCompleteListener;
    public String pageId = null;
    public String jsBridgeName = null;
    public String appId = null;
    public ProtocolFilter protocolFilter = null;
    public JsBridge jsBridge = null;
    public IWhiteList whiteList = null;
    public IWebView.ValueCallback fileCallback;
    /**
     * True when the pending callback expects one Uri (the openFileChooser variants). False when it
     * expects a Uri array (onShowFileChooser).
     */
    private boolean fileCallbackSingle = false;

    /**
     * URLs with any other scheme are dropped. http and https URLs must pass whiteList, which
     * initialize() creates before its own load.
     */
    private void loadUrlIfAllowed(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("javascript:")) {
            webView.loadUrl(url);
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            if (!whiteList.inWhiteList(url)) {
                return;
            }
            url = appendParams(url);
            webView.loadUrl(url);
        }
    }

    /**
     * Adds each extra param whose key does not appear in the URL, written as key=value, joined by
     * '&', and placed after '?' or '&'. Key order follows the map's key set. For example,
     * a.html?x=1 with the entries b=2 and c=3 gives a.html?x=1&b=2&c=3.
     */
    public String appendParams(String url) {
        if (url == null) {
            return null;
        }
        ConcurrentHashMap<String, String> map = getExtraParams();
        if (map == null) {
            return url;
        }
        List<String> list = new ArrayList<>(map.keySet());
        if (list.size() == 0) {
            return url;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            // The test is a plain substring search over the whole URL, so a key that matches any
            // part of the path or another param counts as present.
            if (!url.contains(list.get(i))) {
                if (i == list.size() - 1) {
                    sb.append(list.get(i) + "=" + map.get(list.get(i)));
                } else {
                    sb.append(list.get(i) + "=" + map.get(list.get(i)));
                    sb.append("&");
                }
            }
        }

        String append = "";
        // A URL that already has a query gets '&'. Otherwise '?' starts the query.
        if (!url.contains("?")) {
            append = "?";
        } else {
            append = "&";
        }

        url = url + append + sb.toString();
        return url;
    }

    /**
     * An override hook. Together with createJsBridge, createProtocolFilter and createWhiteList
     * below, it supplies the defaults: an OriginWebView, a JsBridge bound to this fragment's
     * activity, a plain ProtocolFilter and a DefaultWhiteList.
     */
    public IWebView createWebView(Context context) {
        return new OriginWebView(context);
    }

    public abstract String getPageId();

    public abstract String getAppId();

    public abstract String getBridgeName();

    public abstract GMHybridFragment.OnLoadCookiesListener getCookiesListener();

    public JsBridge createJsBridge() {
        return new JsBridge(getActivity(), this);
    }

    public ProtocolFilter createProtocolFilter() {
        return new ProtocolFilter();
    }

    public IWhiteList createWhiteList() {
        return new DefaultWhiteList();
    }

    /**
     * Returns null by default, which makes appendParams return the URL unchanged.
     */
    public ConcurrentHashMap<String, String> getExtraParams() {
        return null;
    }

    /**
     * 初始化方法
     */
    public void initialize() {
        // Needs rootView to be inflated with a view whose id is container. A whiteList or jsBridge
        // set through the setters before this point is kept. Otherwise the hooks create one.
        webView = createWebView(getContext());
        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.container);
        container.addView(webView.getOriginView());

        pageId = getPageId();
        jsBridgeName = getBridgeName();
        appId = getAppId();
        if (whiteList == null) {
            whiteList = createWhiteList();
        }
        if (jsBridge == null) {
            jsBridge = createJsBridge();
        }
        // The app id becomes the user agent setting, and this fragment is registered as both the
        // web data listener and the page status listener.
        webView.setConfig(new WebConfig()
                .setLoadWebDataListener(this)
                .setPageStatusListener(this)
                .setUserAgent(appId)
                .setCookiesListener(getCookiesListener())
                .setWhiteList(whiteList)
                .setJsBridge(jsBridge, jsBridgeName));
        webView.setOnPageStatusListener(this);
        webView.setOnFileChooseListener(this);
        // The view-load-complete listener fires before the first URL load, so it can still change
        // things such as the url.
        if (viewLoadCompleteListener != null) {
            viewLoadCompleteListener.onViewLoadComplete();
        }
        loadUrlIfAllowed(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept when the view is recreated, so initialize() runs only once. Later calls
        // detach the cached view from its old parent before returning it, because a view can have
        // only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.hybrid_fragment_webview, null);
            initialize();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // An exception from the web view's pause or resume is logged and swallowed, so the
        // lifecycle continues.
        try {
            webView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            webView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @CallSuper
    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    /**
     * 页面加载完成，获取webview的title
     */
    @CallSuper
    @Override
    public void onPageFinished(String url) {
        if (titleListener != null) {
            titleListener.onLoadWebViewTitle(webView.getTitle());
        }
        // After each page finishes, this runs script that turns window.GLOBAL.pagedata into JSON
        // and passes it to the bridge object's handleMessage. The load goes straight to
        // webView.loadUrl and skips the whitelist gate.
        String nativeSDKJSToObject = "window." + jsBridgeName + ".handleMessage(JSON.stringify(window.GLOBAL.pagedata))";
        webView.loadUrl("javascript:" + nativeSDKJSToObject);
    }

    @CallSuper
    @Override
    public void onReceivedError(int errorCode) {

    }

    @CallSuper
    @Override
    public void onReceivedWebError() {

    }

    @CallSuper
    @Override
    public void onReceivedSSLError() {

    }

    @CallSuper
    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        Log.d("GMHybridFragment", "shouldOverrideUrlLoading：" + url);
        if (!url.contains("backend.example") && !url.contains("doctor.example")) {
            Log.d(webviewName, "shouldOverrideUrlLoading：" + url);
        }

        // The filter is created on the first navigation unless setProtocolFilter supplied one. Its
        // listener, its custom scheme (the page id) and its whitelist are set again on every call.
        // dispatchUrl's answer becomes this method's result.
        if (protocolFilter == null) {
            protocolFilter = createProtocolFilter();
        }
        protocolFilter.setUrlListener(this);
        protocolFilter.setCustomScheme(pageId);
        protocolFilter.setWhiteList(whiteList);
        return protocolFilter.dispatchUrl(getActivity(), url);
    }

    @CallSuper
    @Override
    public void onLoadUrl(String url) {
        // URLs that the protocol filter asks to load go through the same whitelist gate as any
        // other load.
        loadUrlIfAllowed(url);
    }

    @CallSuper
    @Override
    public void handleWebData(String webData) {
        // The latest data is stored in webData before it is forwarded to the optional listener.
        this.webData = webData;
        if (this.webDataListener != null) {
            webDataListener.handleWebData(webData);
        }
    }

    public final void setWebDataListener(JsBridge.OnLoadWebDataListener listener) {
        this.webDataListener = listener;
    }

    public GMHybridFragment setTitleListener(OnLoadWebViewTitleListener listener) {
        this.titleListener = listener;
        return this;
    }

    public GMHybridFragment setViewLoadCompleteListener(OnViewLoadCompleteListener listener) {
        this.viewLoadCompleteListener = listener;
        return this;
    }

    public GMHybridFragment setProtocolFilter(ProtocolFilter protocolFilter) {
        this.protocolFilter = protocolFilter;
        return this;
    }

    public GMHybridFragment setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * A whitelist set after initialize() changes this fragment's own URL checks but not the
     * whitelist already passed to the web view config.
     */
    public GMHybridFragment setWhiteList(IWhiteList whiteList) {
        this.whiteList = whiteList;
        return this;
    }

    public IWebView getWebView() {
        return webView;
    }

    /**
     * A bridge set after initialize() is stored but is not passed to the web view config.
     */
    public GMHybridFragment setJsBridge(JsBridge jsBridge) {
        this.jsBridge = jsBridge;
        return this;
    }

    public GMHybridFragment loadUrl(String url) {
        // Before initialize() the URL is only stored. Afterward it is checked and loaded at once
        // but not stored, so reload() keeps using the earlier url field.
        if (webView == null) {
            // Not created yet: initialize() loads it.
            this.url = url;
            return this;
        }
        loadUrlIfAllowed(url);
        return this;
    }

    public GMHybridFragment reload() {
        // Loads the stored url again through the same gate. A null or empty url does nothing.
        loadUrlIfAllowed(url);
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == fileChooseRequestCode) {
            // A null fileCallback means no chooser is pending, so the result is ignored.
            if (fileCallback == null) {
                return;
            }
            // A cancel, a result other than OK, or missing data all deliver null to the callback
            // and clear it.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            if (result == null) {
                fileCallback.onReceiveValue(null);
                fileCallback = null;
                return;
            }
            // The content Uri is turned into a file path. If no path is found, null is delivered
            // as well.
            String path = UriUtils.getPath(getActivity(), result);
            if (TextUtils.isEmpty(path)) {
                fileCallback.onReceiveValue(null);
                fileCallback = null;
                return;
            }
            Uri fileUri = Uri.fromFile(new File(path));
            // The callback gets either a single file Uri or a one-element array, depending on
            // which chooser method registered it.
            if (fileCallbackSingle) {
                fileCallback.onReceiveValue(fileUri);
            } else {
                fileCallback.onReceiveValue(new Uri[]{fileUri});
            }
            fileCallback = null;
        }
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(IWebView.ValueCallback<Uri[]> filePathCallback, String acceptType) {
        // Only one callback is held at a time. A new chooser request replaces any earlier one that
        // has not been answered.
        fileCallback = filePathCallback;
        fileCallbackSingle = false;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(acceptType);
        startActivityForResult(Intent.createChooser(i, "File Chooser"), fileChooseRequestCode);
        return true;
    }

    @Override
    public void openFileChooser(IWebView.ValueCallback<Uri> uploadMsg) {
        fileCallback = uploadMsg;
        fileCallbackSingle = true;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // This variant takes no type, so any openable file may be picked.
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), fileChooseRequestCode);
    }

    @Override
    public void openFileChooser(IWebView.ValueCallback<Uri> uploadMsg, String acceptType) {
        fileCallback = uploadMsg;
        fileCallbackSingle = true;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        if (TextUtils.isEmpty(acceptType)) {
            acceptType = "*/*";
        }
        i.setType(acceptType);
        startActivityForResult(Intent.createChooser(i, "File Chooser"), fileChooseRequestCode);
    }

    @Override
    public void openFileChooser(IWebView.ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        fileCallback = uploadMsg;
        fileCallbackSingle = true;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        if (TextUtils.isEmpty(acceptType)) {
            acceptType = "*/*";
        }
        i.setType(acceptType);
        startActivityForResult(Intent.createChooser(i, "File Chooser"), fileChooseRequestCode);
    }

    public interface OnLoadWebViewTitleListener {

        void onLoadWebViewTitle(String webTitle);
    }

    public interface OnViewLoadCompleteListener {
        void onViewLoadComplete();
    }

    public interface OnLoadCookiesListener {
        List<HttpCookie> onLoadCookies();
    }

}
