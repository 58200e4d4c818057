/*
 * Handles WeChat SDK callbacks in a title-less portrait screen. onCreate and onNewIntent both pass
 * the incoming intent to the IWXAPI, which then calls onResp. Only pay responses are acted on.
 * Each outcome finishes the activity and then reports success, or a failure code with a message,
 * to the PaymentManager singleton.
 */
package com.torlelia.zhensuo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torlelia.zhensuo.R;

import com.selledex.common.utils.pay.PaymentManager;

/**
 * Receives WeChat Pay results and passes them to PaymentManager.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_wx_payment_callback);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the intent being handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if(resp == null){
            return ;
        }
        // Other response types, like a null response, are ignored and leave the activity open.
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            //用户取消为-2
            if(resp.errCode == BaseResp.ErrCode.ERR_OK){
                finish();
                PaymentManager.getInstance().paySuccess();
            }else if(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
                finish();
                PaymentManager.getInstance().payFailed(resp.errCode, getString(R.string.payment_toast_cancle));
            }else{
                finish();
                PaymentManager.getInstance().payFailed(resp.errCode, getString(R.string.payment_toast_wx_faile));
            }
        }

    }
}
