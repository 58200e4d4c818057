/*
 * Sets the browser user agent for each URL just before loading it. A URL containing the TAOBAO_URL
 * substring gets a fixed desktop Firefox string, and any other non-empty URL gets the platform
 * default. Null or empty URLs go to the parent unchanged.
 */
package com.selledex.common.base.webview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.tencent.smtt.sdk.WebView;

public class ThirdWebView extends WebView {

    private final String TAOBAO_URL = "taobao.com";

    private Context mContext;

    public ThirdWebView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)){
            super.loadUrl(url);
            return;
        }
        // This is a plain substring test, so a match anywhere in the URL counts, including inside
        // a query parameter.
        if (url.contains(TAOBAO_URL)) {
            getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.3; WOW64; rv:32.0) Gecko/20100101 Firefox/33.0");
        } else {
            // The settings object keeps the last user agent it was given. Without this reset, a
            // load that follows a matching URL would still send the desktop string.
            getSettings().setUserAgentString(WebSettings.getDefaultUserAgent(mContext));
        }
        super.loadUrl(url);
    }

    public ThirdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ThirdWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }
}
