/*
 * Extends the WeChat login entry activity so it also reads mini-program launch results as payment
 * outcomes. Every response is then passed on to the parent's onResp, including the ones handled
 * here.
 */
package com.selledex.common.wxapi;

import android.util.Log;

import com.selledex.common.R;
import com.selledex.common.utils.pay.PaymentManager;
import com.selledex.share.platform.login.LoginWXActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

public class WXEntryActivity extends LoginWXActivity {
    /**
     * 小程序支付回调
     */
    @Override
    public void onResp(BaseResp resp) {
        Log.d("main", "WXEntryActivity ----->>>>> onResp");
        if(resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData =launchMiniProResp.extMsg;
            // Only the exact string "true" in extMsg counts as paid. Null or any other text
            // reports a failure with the response's errCode.
            if ("true".equals(extraData)) {
                PaymentManager.getInstance().paySuccess();
            } else {
                PaymentManager.getInstance().payFailed(resp.errCode, getString(R.string.pay_failed));
            }
            Log.d("main", "WXEntryActivity ----->>>>> extraData --->>>> :" + extraData);
        }
        super.onResp(resp);
    }
}
