/*
 * Holds the settings a TencentWebView reads in setConfig: the JS bridge and its name, user agent
 * suffix, URL whitelist, and the cookie, web-data and page-status listeners. Each setter returns
 * this so calls chain; the view copies each field once, so changes made after setConfig do not
 * reach those copies.
 */
package com.selledex.hybrid.core;

public class WebConfig {
    public JsBridge jsBridge;
    public JsBridge.OnLoadWebDataListener loadWebDataListener;
    public GMHybridFragment.OnLoadCookiesListener cookiesListener;
    public IWebView.OnPageStatusListener pageStatusListener;
    public IWhiteList whiteList;
    public String userAgent;

    public String jsBridgeName;

    /**
     * name becomes the global object name pages use to reach the bridge.
     */
    public WebConfig setJsBridge(JsBridge jsBridge, String name) {
        this.jsBridge = jsBridge;
        this.jsBridgeName = name;
        return this;
    }

    public WebConfig setCookiesListener(GMHybridFragment.OnLoadCookiesListener cookiesListener) {
        this.cookiesListener = cookiesListener;
        return this;
    }

    public WebConfig setLoadWebDataListener(JsBridge.OnLoadWebDataListener loadWebDataListener) {
        this.loadWebDataListener = loadWebDataListener;
        return this;
    }

    /**
     * Takes a GMHybridFragment and stores it as an IWebView.OnPageStatusListener, so only that
     * fragment type can be given here.
     */
    public WebConfig setPageStatusListener(GMHybridFragment pageStatusListener) {
        this.pageStatusListener = pageStatusListener;
        return this;
    }

    public WebConfig setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public WebConfig setWhiteList(IWhiteList whiteList) {
        this.whiteList = whiteList;
        return this;
    }
}
