package unnamed;

import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.welfare.ui.OrderStatusActivity;

import org.apache.http.Header;

/** The answer to cancelling an order on the older order page: its message shown, and the order loaded again. */
public class CancelRequestCallback extends TextHttpResponseHandler {
    private final OrderStatusActivity activity;

    public CancelRequestCallback(OrderStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        activity.dismissLD();
        Response response = JsonUtils.fromJson(responseString, Response.class);
        if (response != null) {
            ToastUtil.showToast(activity, response.message);
        }
        OrderStatusActivity.reload(activity);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        activity.dismissLD();
        ToastUtil.showToast(activity, responseString);
    }
}
