package unnamed;

import android.text.TextUtils;

import com.torlelia.zhensuo.module.welfare.ui.OrderBindPhoneActivity;

/** The answer to asking a code for the phone to bind: the send button counts down; a refusal is shown. */
public class SendCodeCallback extends OldApiHandler {
    private final OrderBindPhoneActivity activity;

    public SendCodeCallback(OrderBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onData(String data) {
        activity.dismissLD();
        OrderBindPhoneActivity.startCountdown(activity);
    }

    @Override
    protected void onRefused(String message) {
        activity.dismissLD();
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.toast(message);
        }
    }
}
