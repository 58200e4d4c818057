/*
 * Refund confirmation web page that installs a protocol filter on its web view fragment to watch
 * custom-scheme links. A link whose host is order_detail first finishes any open
 * OrderDetailActivity and then closes this page; a customer_service_chat link only closes this
 * page. Every URL is still handed to the base filter afterwards.
 */
package com.torlelia.zhensuo.module.order.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.selledex.base.GMActivity;
import com.selledex.common.base.webview.CommonWebViewActivity;
import com.selledex.hybrid.core.ProtocolFilter;

public class RefundConfirmWebViewActivity extends CommonWebViewActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PAGE_NAME = "csc_refund";
        webViewFragment.setProtocolFilter(new OrderRedirectFilter());
    }

    public class OrderRedirectFilter extends ProtocolFilter {
        @Override
        public boolean openCustomScheme(String url) {
            // Empty URLs skip host parsing and go straight to the base handling.
            if (TextUtils.isEmpty(url)) {
                return super.openCustomScheme(url);
            }
            Uri uri = Uri.parse(url);
            if ("order_detail".equals(uri.getHost())) {
                // Done before the base filter handles the URL, so an existing order detail page is
                // closed first.
                GMActivity.finishActivity(OrderDetailActivity.class);
            }
            if ("order_detail".equals(uri.getHost()) || "customer_service_chat".equals(uri.getHost())) {
                finish();
            }
            return super.openCustomScheme(url);
        }
    }
}
