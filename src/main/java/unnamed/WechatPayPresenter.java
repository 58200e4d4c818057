/*
 * Presenter that runs a WeChat payment for an order. onActivityChanged stores the activity, the
 * PaymentManager and a loading dialog, and it has to run before onFragmentEvent, which stores the
 * order and starts paying. startPayment picks a prepay request from the order's orderType and
 * payType. It passes the returned prepay data to payWithWechat, which builds a PayReq and sends it
 * through the WeChat SDK. Every failure goes to paymentManager.onPaymentFailed with a code and a
 * message. The loading dialog is shown before the request and hidden when it ends.
 */
package unnamed;

import android.app.Activity;

import com.selledex.common.R;
import com.selledex.common.base.BaseApplication;
import com.selledex.common.bean.PrepayInfo;
import com.selledex.common.utils.pay.PaymentManager;
import com.selledex.common.utils.pay.bean.FaceWXPayBean;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.DialogLoad;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.Consumer;

import retrofit2.Call;

public class WechatPayPresenter extends ActivityCallbacks {

    public Activity activity;
    public PaymentManager paymentManager;
    public FragmentHolder orderInfo;
    public DialogLoad loadingDialog = null;

    /**
     * Holds the Rx subscription for the payType 3 request.
     */
    public DisposableBag disposables = new DisposableBag();

    @Override
    public void onActivityChanged(Activity activity) {
        this.activity = activity;
        paymentManager = PaymentManager.getInstance();
        loadingDialog = new DialogLoad(activity);
    }

    @Override
    public void onFragmentEvent(FragmentHolder orderInfo) {
        this.orderInfo = orderInfo;

        startPayment();
    }

    public final void hideLoading() {
        // The null check makes hideLoading and showLoading do nothing before onActivityChanged has
        // created the dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public final void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public final void startPayment() {
        showLoading();

        final Call<GMResponse<PrepayInfo>> call;

        // A beauty-card payment (orderType 4) goes by paymentId; otherwise payType selects the
        // prepay endpoint for the bill's id. Type 3 uses an Rx call instead and returns before
        // the shared enqueue.
        if (orderInfo.orderType == 4) {
            call = ApiClient.getApi().payByWechat(orderInfo.paymentId);
        } else if (orderInfo.payType == 0) {
            call = ApiClient.getApi().createWechatPrepay(orderInfo.id);
        } else if (orderInfo.payType == 1) {
            call = ApiClient.getApi().createWechatBuyPrepay(orderInfo.id);
        } else if (orderInfo.payType == 3) {
            disposables.add(ApiClient.getApi()
                    .orderWxPayment(orderInfo.id, orderInfo.payParam, orderInfo.payExtra)
                    .subscribeOn(IoScheduler.io())
                    .observeOn(MainScheduler.mainThread())
                    .subscribe(new Consumer<GMResponse<FaceWXPayBean>>() {
                        @Override
                        public void accept(GMResponse<FaceWXPayBean> faceWXPayBeanGMResponse) throws Exception {
                            hideLoading();

                            // Pays only when error is 0 and both data and payment_params are
                            // present; any other response fails with code -1 and the server's
                            // message.
                            if (faceWXPayBeanGMResponse.error == 0
                                    && faceWXPayBeanGMResponse.data != null
                                    && faceWXPayBeanGMResponse.data.payment_params != null)
                                payWithWechat(faceWXPayBeanGMResponse.data.payment_params);
                            else {
                                paymentManager.onPaymentFailed(-1, faceWXPayBeanGMResponse.message);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();

                            hideLoading();
                            // Network or other exceptions become code -1 with the generic
                            // network-error text.
                            paymentManager.onPaymentFailed(-1, BaseApplication.instance.getString(R.string.net_error));
                        }
                    }));
            return;
        } else {
            // A payType other than 0, 1 or 3 only hides the dialog; no request is made and no
            // failure is reported.
            hideLoading();
            return;
        }

        call.enqueue(new ResponseCallback<PrepayInfo>(0) {
            @Override
            public void onComplete(int requestCode, Call<GMResponse<PrepayInfo>> call) {
                super.onComplete(requestCode, call);
                // Hides the dialog after both success and error of the Retrofit request.
                hideLoading();
            }

            @Override
            public void onError(int requestCode, int errorNo, String errorMsg) {
                paymentManager.onPaymentFailed(errorNo, errorMsg);
            }

            @Override
            public void onSuccess(int requestCode, PrepayInfo resultData, GMResponse<PrepayInfo> response) {
                payWithWechat(resultData);
            }
        });
    }

    public IWXAPI wxApi;

    public final void payWithWechat(PrepayInfo info) {
        // IWXAPI是第三方app和微信通信的openApi接口
        wxApi = WXAPIFactory.createWXAPI(activity, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        PayReq request = new PayReq();

        request.appId = info.appid;        //应用ID
        request.partnerId = info.partnerid;        //商户号
        request.prepayId = info.prepayid;        //预支付交易会话ID
        request.packageValue = info.getPackagevalue();        //扩展字段
        request.nonceStr = info.noncestr;            // 随机字符串
        request.timeStamp = info.timestamp;        //时间戳
        request.sign = info.sign;            //签名

        // If WeChat is not installed, the request is built but not sent, and code -10 is reported;
        // a failed send also reports -10, with a different message.
        if (!wxApi.isWXAppInstalled()) {
            paymentManager.onPaymentFailed(-10, activity.getString(R.string.order_payment_no_wx));
        } else if (!wxApi.sendReq(request)) {
            paymentManager.onPaymentFailed(-10, activity.getString(R.string.order_payment_wx_call_faile));
        }
    }

}
