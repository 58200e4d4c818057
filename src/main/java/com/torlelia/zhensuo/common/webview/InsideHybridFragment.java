/*
 * Restricts the hybrid fragment to the app's own pages: URLs that fail isInsideUrl are answered
 * with true at once, and only the rest reach the parent's handling.
 */
package com.torlelia.zhensuo.common.webview;

import android.net.Uri;
import android.text.TextUtils;

import unnamed.DefaultWhiteList;
import unnamed.UrlConfig;

public class InsideHybridFragment extends HybridFragment {

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        if (!isInsideUrl(url)) {
            return true;
        }

        return super.shouldOverrideUrlLoading(url);
    }

    /**
     * A URL counts as inside when its scheme equals getPageId, ignoring case. Otherwise it must
     * have a host, share the base URL's scheme and pass the white list; empty or hostless URLs do
     * not count.
     */
    private boolean isInsideUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String domain = getPageId();
        Uri uri = Uri.parse(url);
        if (domain.equalsIgnoreCase(uri.getScheme())) {
            return true;
        }
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String baseScheme = Uri.parse(UrlConfig.getBaseUrl()).getScheme();
        // the app's own pages: the backend's host (UrlConfig) or its subdomains, over the backend's scheme
        return baseScheme != null && baseScheme.equalsIgnoreCase(uri.getScheme())
                && new DefaultWhiteList().inWhiteList(url);
    }
}
