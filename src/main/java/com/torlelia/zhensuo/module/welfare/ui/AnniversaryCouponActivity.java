/*
 * Opens the anniversary coupon event page in a hybrid web view, reachable through its router path.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.webview.BaseHybridActivity;
import com.selledex.common.base.webview.CommonHybridFragment;

import unnamed.UrlConfig;
import unnamed.ActivityHybridFragment;

@Route(path = "/selledex/anniversary_coupon")
public class AnniversaryCouponActivity extends BaseHybridActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hybrid fragment is set up only after the parent's onCreate has run.
        initHybridFragment();
    }

    @Override
    public boolean hideTitleBar() {
        return false;
    }

    @Override
    public String loadUrl() {
        // The page address is the configured base URL followed by the fixed event path.
        return UrlConfig.getBaseUrl() + "/event/anniversary_coupon";
    }

    @Override
    public CommonHybridFragment createHybridFragment() {
        return new ActivityHybridFragment();
    }

    @Override
    public String getPageTitle() {
        // No page title is given, yet the title bar stays visible because hideTitleBar returns
        // false.
        return null;
    }

    public void customizeNavigationBar(String cfg) {
    }
}
