package com.selledex.common.utils.pay;

import android.app.Activity;

import unnamed.ActivityCallbacks;
import unnamed.FragmentHolder;

/**
 * Runs one payment at a time: makes the chosen handler (Alipay or WeChat), hands it the activity
 * and the bill, and passes the outcome the handler or the pay SDK's callback activity reports to
 * the caller's listener. Only a success reported by the pay SDK counts as paid.
 */
public class PaymentManager {

    private static PaymentManager instance;

    private ActivityCallbacks handler;
    private FragmentHolder current;
    private PaymentResultListener listener;

    public static synchronized PaymentManager getInstance() {
        if (instance == null) {
            instance = new PaymentManager();
        }
        return instance;
    }

    public void pay(Activity activity, Class<? extends ActivityCallbacks> handlerClass, FragmentHolder holder,
                    PaymentResultListener listener) {
        startPayment(activity, handlerClass, holder, listener);
    }

    public void startPayment(Activity activity, Class<? extends ActivityCallbacks> handlerClass, FragmentHolder holder,
                             PaymentResultListener listener) {
        this.current = holder;
        this.listener = listener;
        if (handlerClass == null) {
            onPaymentFailed(-1, "no payment method");
            return;
        }
        try {
            handler = handlerClass.newInstance();
        } catch (Exception e) {
            onPaymentFailed(-1, e.getMessage());
            return;
        }
        handler.onActivityChanged(activity);
        handler.onFragmentEvent(holder);
    }

    /** The pay SDK reported the bill paid. */
    public void paySuccess() {
        PaymentResultListener l = listener;
        FragmentHolder holder = current;
        clear();
        if (l != null) {
            l.onPaySuccess(holder);
        }
    }

    /** The pay SDK reported a failure or a cancel. */
    public void payFailed(int code, String message) {
        PaymentResultListener l = listener;
        FragmentHolder holder = current;
        clear();
        if (l != null) {
            l.onPayFail(holder, code, message);
        }
    }

    /** A handler could not start the payment (no prepay order, no pay app, ...). */
    public void onPaymentFailed(int code, String message) {
        payFailed(code, message);
    }

    private void clear() {
        handler = null;
        current = null;
        listener = null;
    }

    public interface PaymentResultListener {
        void onPaySuccess(FragmentHolder fragmentHolder);

        void onPayFail(FragmentHolder fragmentHolder, int code, String message);
    }
}
