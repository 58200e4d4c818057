/*
 * A WebView whose loadUrl picks the user agent from the URL before loading it.
 */
package com.torlelia.zhensuo.common.webview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * webview for external links
 */

public class ThirdWebView extends WebView {
    private Context context;
    //taobaodomain ua 与普通的webview ua 不一致
    private final String taobaoDomain = "taobao.com";

    public ThirdWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public ThirdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ThirdWebView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void loadUrl(String s) {
        // Null or empty URLs go straight to the superclass with the user agent unchanged.
        if (TextUtils.isEmpty(s)) {
            super.loadUrl(s);
            return;
        }
        // URLs containing taobaoDomain get a fixed desktop browser user agent. Other URLs on API
        // 17 and above get the default agent back, so the desktop agent does not carry over to
        // later loads.
        if (s.contains(taobaoDomain)) {
            getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.3; WOW64; rv:32.0) Gecko/20100101 Firefox/33.0");
        } else if (Build.VERSION.SDK_INT > 16) {
            getSettings().setUserAgentString(WebSettings.getDefaultUserAgent(context));
        }
        super.loadUrl(s);
    }


}
