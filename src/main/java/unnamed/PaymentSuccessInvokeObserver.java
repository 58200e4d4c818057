package unnamed;

import com.selledex.hybrid.core.JsBridge;
import com.torlelia.zhensuo.utils.DialogForPaymentSuccess;

/**
 * The payment success dialog's bridge observer: the order-complete page closes the dialog when it hands its
 * share on (shareWithType, as in DialogCouponShare); other bridge calls leave it open.
 */
public class PaymentSuccessInvokeObserver implements JsBridge.OnMethodInvokeObserve {
    private final DialogForPaymentSuccess dialog;

    public PaymentSuccessInvokeObserver(DialogForPaymentSuccess dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onMethodInvoke(String methodName, Object[] params) {
        if ("shareWithType".equals(methodName)) {
            dialog.dismiss();
        }
    }
}
