package com.torlelia.zhensuo.common.webview;

import android.net.Uri;
import android.text.TextUtils;

public class InsideHybridFragment extends HybridFragment {

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        if (!isInsideUrl(url)) {
            return true;
        }

        return super.shouldOverrideUrlLoading(url);
    }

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
        String[] labels = host.toLowerCase().split("\\.");
        return labels.length >= 2 && labels[labels.length - 2].equalsIgnoreCase(domain);
    }
}
