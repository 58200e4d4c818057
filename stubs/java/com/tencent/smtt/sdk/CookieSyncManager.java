// Stand-in for the Tencent X5 web SDK (com.tencent.smtt), whose browser core comes from Tencent's servers:
// the X5 API handed on to the system web view (android.webkit).
package com.tencent.smtt.sdk;

import android.content.Context;

/** Cookies go to storage through CookieManager.flush, as CookieSyncManager.sync did. */
public class CookieSyncManager {
    private static CookieSyncManager instance;

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (instance == null) instance = new CookieSyncManager();
        return instance;
    }

    public static synchronized CookieSyncManager getInstance() {
        if (instance == null) throw new IllegalStateException("CookieSyncManager::createInstance() needs to be called before CookieSyncManager::getInstance()");
        return instance;
    }

    public void sync() {
        android.webkit.CookieManager.getInstance().flush();
    }
}
