/*
 * Receives WeChat pay results. Both onCreate and onNewIntent pass the intent to the SDK, which
 * calls onResp back on this activity. Each pay response closes the activity and reports the
 * outcome to the PaymentManager singleton. Null responses and responses of other types are ignored
 * and leave the activity open.
 */
package com.selledex.common.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.selledex.common.R;
import com.selledex.common.utils.pay.PaymentManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调
 */

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 始终为竖屏
        setContentView(R.layout.activity_wx_payment_callback);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() in step with the result now being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp == null) {
            return;
        }

        // Only pay responses are acted on. Any other type falls through with no effect.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            int errCode = resp.errCode;
            // errCode 0 reports success. -2 gets the generic pay-failed text, and every other code
            // gets the WeChat-specific failure text. All three branches finish the activity before
            // reporting.
            if (errCode == 0) {
                finish();
                PaymentManager.getInstance().paySuccess();
            } else if (errCode == -2) {
                finish();
                PaymentManager.getInstance().payFailed(resp.errCode, getString(R.string.pay_failed));
            } else {
                finish();
                PaymentManager.getInstance().payFailed(resp.errCode, getString(R.string.payment_toast_wx_faile));
            }
        }
    }

}
