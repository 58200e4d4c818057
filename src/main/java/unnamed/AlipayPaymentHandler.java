package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.selledex.common.utils.pay.PaymentManager;
import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.bean.AliPayBean;

import java.util.Map;

import retrofit2.Call;

/**
 * Pays a bill with Alipay (or Alipay Huabei installments): asks the server for a signed order,
 * hands it to the Alipay SDK off the main thread, and reports the SDK's answer to PaymentManager.
 * Only resultStatus 9000 (paid) counts as success.
 */
public class AlipayPaymentHandler extends ActivityCallbacks {

    private static final String STATUS_PAID = "9000";
    private static final String STATUS_CANCELLED = "6001";

    public Activity activity;
    public PaymentManager paymentManager;
    public FragmentHolder orderInfo;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onActivityChanged(Activity activity) {
        this.activity = activity;
        paymentManager = PaymentManager.getInstance();
    }

    @Override
    public void onFragmentEvent(FragmentHolder orderInfo) {
        this.orderInfo = orderInfo;
        requestOrder();
    }

    public final void requestOrder() {
        Call<GMResponse<AliPayBean>> call;
        String version = VersionUtils.getVersionName();
        if (orderInfo.orderType == 4 || TextUtils.isEmpty(orderInfo.id)) {
            // A beauty-card payment has no Alipay prepay endpoint on the server.
            paymentManager.onPaymentFailed(-1, activity.getString(R.string.pay_failed));
            return;
        } else if (orderInfo.payType == 1) {
            call = ApiClient2.getService().createAlipayBuyPrepay(orderInfo.id, version);
        } else if (orderInfo.payType == 2) {
            if (!orderInfo.isHuabei()) {
                paymentManager.onPaymentFailed(-1, activity.getString(R.string.pay_failed));
                return;
            }
            call = ApiClient2.getService().createHospitalHuabeiPrepay(orderInfo.id, orderInfo.huabeiPeriod());
        } else {
            call = ApiClient2.getService().createAlipayPrepay(orderInfo.id, version,
                    orderInfo.isHuabei() ? 1 : 0, orderInfo.isHuabei() ? orderInfo.huabeiPeriod() : 0);
        }
        call.enqueue(new ResponseCallback<AliPayBean>(0) {
            @Override
            public void onSuccess(int requestCode, AliPayBean data, GMResponse<AliPayBean> response) {
                if (data == null || TextUtils.isEmpty(data.order_info)) {
                    paymentManager.onPaymentFailed(-1, activity.getString(R.string.pay_failed));
                    return;
                }
                payWithAlipay(data.order_info);
            }

            @Override
            public void onError(int requestCode, int errorCode, String error) {
                paymentManager.onPaymentFailed(errorCode, error);
            }
        });
    }

    public final void payWithAlipay(final String signedOrder) {
        // PayTask blocks until the user leaves the Alipay page, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(signedOrder, true);
                final String status = result == null ? null : result.get("resultStatus");
                final String memo = result == null ? null : result.get("memo");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (STATUS_PAID.equals(status)) {
                            paymentManager.paySuccess();
                        } else if (STATUS_CANCELLED.equals(status)) {
                            paymentManager.payFailed(6001, TextUtils.isEmpty(memo) ? activity.getString(R.string.pay_failed) : memo);
                        } else {
                            paymentManager.payFailed(-1, TextUtils.isEmpty(memo) ? activity.getString(R.string.pay_failed) : memo);
                        }
                    }
                });
            }
        }).start();
    }
}
