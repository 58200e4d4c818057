package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.torlelia.zhensuo.module.order.ui.PaymentActivity;
import com.torlelia.zhensuo.module.welfare.ui.OrderConfirmActivity;

/** The answer to creating an order on the older confirmation: on to paying its settlement; a refusal is shown. */
public class CreateOrderCallback extends OldApiHandler {
    private final OrderConfirmActivity activity;

    public CreateOrderCallback(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onData(String data) {
        activity.dismissLD();
        JSONObject order = JSONObject.parseObject(data);
        activity.startActivity(new Intent(activity, PaymentActivity.class)
                .putExtra("settlement_id", order.getString("settlement_id")));
        activity.finish();
    }

    @Override
    protected void onRefused(String message) {
        activity.dismissLD();
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.toast(message);
        }
    }
}
