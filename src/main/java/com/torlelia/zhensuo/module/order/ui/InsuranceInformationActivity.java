package com.torlelia.zhensuo.module.order.ui;

import com.torlelia.zhensuo.common.webview.CommonWebViewActivity;

/**
 * 描述：保险公司介绍 webView
 */

public class InsuranceInformationActivity extends CommonWebViewActivity {

    @Override
    protected void initViews() {
        super.initViews();
        // Set after super.initViews, so this name replaces any name the base class assigns.
        pageName = "insurance_information";

    }

}
