package com.torlelia.zhensuo.module.order.ui;

import com.torlelia.zhensuo.common.webview.CommonWebViewActivity;

/**
 * 描述：保险公司介绍 webView
 */

public class InsuranceInformationActivity extends CommonWebViewActivity {

    @Override
    public void initialize() {
        super.initialize();
        // Set after super.initialize, so this name replaces any name the base class assigns.
        PAGE_NAME = "insurance_information";

    }

}
