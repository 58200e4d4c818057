package com.selledex.common.base.webview;

import android.os.Build;
import android.text.TextUtils;

import com.selledex.base.GMApplication;
import com.selledex.hybrid.core.GMHybridFragment;
import com.selledex.hybrid.core.JsBridge;

import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.CityManager;
import unnamed.CookieSyncInterceptor;
import unnamed.RetrofitManager;
import unnamed.ScreenUtils;
import unnamed.UrlConfig;

/**
 * The app's web page fragment: the page talks to the app through BaseJsToNative (bridge
 * "gmclient"), carries the user's cookies and the app's common params, and passes the data and
 * switches that the page sends on to the screen that shows it.
 */
public class CommonHybridFragment extends GMHybridFragment implements BaseJsToNative.GlobalDataLoadedListener,
        BaseJsToNative.ExtraControlListener, BaseJsToNative.GlobalPageFinishedCallback {
    public static final String BRIDGE_NAME = "gmclient";
    public static final String USER_AGENT_SUFFIX = " AcmeApp/7.11.1";

    public HybridGlobalDataLoadedListener hybridGlobalDataLoadedListener;
    public HybridExtraControl hybridExtraControl;

    @Override
    public String getPageId() {
        return url;
    }

    @Override
    public String getAppId() {
        return USER_AGENT_SUFFIX;
    }

    @Override
    public String getBridgeName() {
        return BRIDGE_NAME;
    }

    /** The user's cookies for the backend, with the app's signed token. */
    @Override
    public GMHybridFragment.OnLoadCookiesListener getCookiesListener() {
        return () -> {
            List<HttpCookie> cookies = new ArrayList<>();
            URI uri = URI.create(UrlConfig.getBaseUrl());
            if (RetrofitManager.getInstance().getCookieManager() != null) {
                cookies.addAll(RetrofitManager.getInstance().getCookieManager().getCookieStore().get(uri));
            }
            cookies.add(CookieSyncInterceptor.createEncryptCookie(uri));
            return cookies;
        };
    }

    @Override
    public ConcurrentHashMap<String, String> getExtraParams() {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("platform", "android");
        params.put("os_version", text(ScreenUtils.osVersion));
        params.put("model", text(ScreenUtils.model));
        params.put("device_id", text(ScreenUtils.deviceId));
        params.put("channel", text(GMApplication.channel));
        params.put("current_city_id", text(CityManager.getCurrentCityId()));
        params.put("manufacturer", text(Build.MANUFACTURER));
        return params;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    @Override
    public JsBridge createJsBridge() {
        return new BaseJsToNative(getActivity(), this)
                .setGlobalDataLoadedListener(this)
                .setExtraControlListener(this);
    }

    public CommonHybridFragment setJsToNative(JsBridge jsBridge) {
        setJsBridge(jsBridge);
        return this;
    }

    public CommonHybridFragment setLoadUrl(String url) {
        setUrl(url);
        return this;
    }

    /** Runs script in the page ("javascript:..."); nothing happens before the page exists. */
    public void loadJavaScript(String script) {
        if (webView != null && !TextUtils.isEmpty(script)) {
            webView.loadUrl(script);
        }
    }

    public void loadJavascript(String script) {
        loadJavaScript(script);
    }

    public void refresh() {
        reload();
    }

    public void setHybridGlobalDataLoadedListener(HybridGlobalDataLoadedListener listener) {
        hybridGlobalDataLoadedListener = listener;
    }

    public void setHybridExtraControl(HybridExtraControl control) {
        hybridExtraControl = control;
    }

    @Override
    public void onGlobalDataLoadedListener(String args) {
        if (hybridGlobalDataLoadedListener != null) {
            hybridGlobalDataLoadedListener.handleHybridGlobalData(args);
        }
    }

    @Override
    public void onExtraControlListener(boolean show) {
        if (hybridExtraControl != null) {
            hybridExtraControl.onHybridExtraControl(show);
        }
    }

    /** The page reports that it finished (-1: it failed to load). */
    @Override
    public void onPageFinished(int status) {
    }

    /** The data a page sends when its common data has loaded. */
    public interface HybridGlobalDataLoadedListener {
        void handleHybridGlobalData(String data);
    }

    /** A page's switch for the screen around it (e.g. show or hide a part of the title bar). */
    public interface HybridExtraControl {
        void onHybridExtraControl(boolean show);
    }
}
