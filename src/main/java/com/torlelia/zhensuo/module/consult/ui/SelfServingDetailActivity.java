/*
 * Shows the self-service diagnosis web page inside a hybrid fragment with the title bar visible.
 * The title bar's right text becomes a restart button that logs a statistics event and calls
 * restartCounsel() in the loaded page through a javascript: URL instead of reloading the address.
 */
package com.torlelia.zhensuo.module.consult.ui;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.webview.BaseHybridActivity;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;

import unnamed.ActivityHybridFragment;
import unnamed.UrlConfig;

@Route(path = "/selledex/self_serving")
public class SelfServingDetailActivity extends BaseHybridActivity {
    public TextView reloadButton;

    @Override
    public boolean hideTitleBar() {
        return false;
    }

    @Override
    public String loadUrl() {
        return UrlConfig.getBaseUrl() + "/diagnosis/selfservice";
    }

    @Override
    public void initialize() {
        // Set before super.initialize() and setupPage(), so the page name is already in place
        // while the base setup runs.
        PAGE_NAME = "fast_consult";
        super.initialize();
        setupPage();
        reloadButton = (TextView) findViewById(R.id.titlebarNormal_tv_rightText);
        reloadButton.setVisibility(View.VISIBLE);
        reloadButton.setText(R.string.consult_home_reload);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsSDK.onEvent("diagnosis_click_restart");
                // Runs the page's own restart function in the current document rather than
                // fetching the URL again.
                hybridFragment.loadUrl("javascript:page.selfservice.restartCounsel()");
            }
        });
    }

    @Override
    public CommonHybridFragment createHybridFragment() {
        return new ActivityHybridFragment();
    }

    @Override
    public void onJsResult(String jResult) {

    }

    @Override
    public String getPageTitle() {
        return getString(R.string.consult_home_self_serve);
    }
}
