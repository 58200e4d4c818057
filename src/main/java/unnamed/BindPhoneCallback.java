package unnamed;

import android.text.TextUtils;

import com.torlelia.zhensuo.module.welfare.ui.OrderBindPhoneActivity;

/** The answer to binding the phone with its code: the number goes back to the order; a refusal is shown. */
public class BindPhoneCallback extends OldApiHandler {
    private final OrderBindPhoneActivity activity;
    private final String phone;

    public BindPhoneCallback(OrderBindPhoneActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    protected void onData(String data) {
        activity.dismissLD();
        OrderBindPhoneActivity.callReturnPhone(activity, phone);
    }

    @Override
    protected void onRefused(String message) {
        activity.dismissLD();
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.toast(message);
        }
    }
}
