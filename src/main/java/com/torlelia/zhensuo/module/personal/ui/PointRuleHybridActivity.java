/*
 * Hybrid page for the point rules, reached through the "/selledex/personal_point_rule" route and
 * loading the web host's "/point/index" path. Sharing is turned off, and a protocol filter catches
 * "rate_app" links from the page and opens the app rating flow instead.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.webview.BaseHybridActivity;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.selledex.hybrid.core.ProtocolFilter;

import unnamed.ActivityHybridFragment;
import unnamed.RatingHelper;
import unnamed.UrlConfig;

@Route(path = "/selledex/personal_point_rule")
public class PointRuleHybridActivity extends BaseHybridActivity {

    @Override
    public CommonHybridFragment createHybridFragment() {
        return new ActivityHybridFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on each onStart, so coming back from another screen refreshes the page.
        hybridFragment.reload();
    }

    @Override
    public void handleShareType(String type) {

    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        Bundle bundle = intent.getExtras();
        // A launch without extras closes the page.
        if (null == bundle) {
            finish();
        }
    }

    @Override
    public String loadUrl() {
        return UrlConfig.getWebHost() + "/point/index";
    }

    @Override
    public void share() {

    }

    @Override
    public boolean isShareEnabled() {
        return false;
    }

    @Override
    public String getShareData() {
        return null;
    }

    @Override
    public void initialize() {
        // Set before super.initialize(), so the name is already in place while the base class
        // initializes.
        PAGE_NAME = "my_point";
        super.initialize();
        setupPage();
        hybridFragment.setProtocolFilter(new RateAppFilter());
    }

    public class RateAppFilter extends ProtocolFilter {
        @Override
        public boolean openCustomScheme(String url) {
            // An empty url has no host to check, so it goes straight to the default handling.
            if (TextUtils.isEmpty(url)) {
                return super.openCustomScheme(url);
            }
            Uri parse = Uri.parse(url);
            if ("rate_app".equals(parse.getHost())) {
                RatingHelper.rateApp(mContext);
                return true;
            }
            return super.openCustomScheme(url);
        }
    }
}
