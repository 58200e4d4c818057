/*
 * Web page screen whose share button is repurposed to open a customer-service chat. A tap logs a
 * statistics event, shows a loading indicator and asks the server for a direct-talk session. On
 * success the returned user_key and entry_id are passed to CustomerServiceActivity, and on error
 * the server message is toasted; in both cases onComplete hides the indicator.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.webview.CommonWebViewActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.bean.MsgChatBean;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.ResponseCallback;

@Route(path = "/selledex/homepage_my_customer")
public class CustomerServiceWebViewActivity extends CommonWebViewActivity {


    @Override
    public void initialize() {
        super.initialize();
        imgShare.setVisibility(View.VISIBLE);
        imgShare.setImageResource(R.drawable.ic_kefu);
    }

    @Override
    public void share() {
        StatisticsSDK.onEvent("personal_customerservice_click");
        openCustomerService();
    }

    public final void openCustomerService() {
        showLD();
        ApiClient2.getInstance().getCustomerSrvDirectTalk().enqueue(new ResponseCallback(0) {

            @Override
            public void onError(int code, int errId, String msg) {
                ToastUtils2.showToast(msg);
            }

            @Override
            public void onSuccess(int code, Object data, GMResponse httpResult) {
                // The callback hands data over as Object, so it is cast to MsgChatBean, the type
                // this request is expected to yield.
                MsgChatBean chatBean = (MsgChatBean) data;
                startActivity(new Intent(mContext, CustomerServiceActivity.class).putExtra("user_key", chatBean.user_key).putExtra("entry_id", chatBean.entry_id));
            }

            @Override
            public void onComplete(int code, Call call) {
                // Dismissing here rather than in onSuccess or onError keeps showLD and dismissLD
                // paired whatever the outcome.
                super.onComplete(code, call);
                dismissLD();
            }
        });
    }
}
