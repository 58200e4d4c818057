package com.selledex.share;

import android.content.Intent;
import android.view.View;

import com.selledex.base.GMActivity;
import com.selledex.utils.ToastUtils2;

/**
 * Shows how to link WeChat before sharing to it; "open WeChat" starts the WeChat app when it is
 * installed and answers RESULT_OK.
 */
public class WXGuideActivity extends GMActivity implements View.OnClickListener {

    @Override
    public int loadLayoutId() {
        return R.layout.activity_wx_guide;
    }

    @Override
    public void initialize() {
        findViewById(R.id.wx_guide_iv_back).setOnClickListener(this);
        findViewById(R.id.wx_guide_tv_open).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wx_guide_tv_open) {
            Intent launch = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            if (launch == null) {
                ToastUtils2.showResMessage(R.string.not_install_weixin);
                return;
            }
            startActivity(launch);
            setResult(RESULT_OK);
        }
        finish();
    }
}
