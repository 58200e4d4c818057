package unnamed;

import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.welfare.bean.Order;
import com.torlelia.zhensuo.module.welfare.ui.OrderStatusActivity;

import org.apache.http.Header;

/**
 * The answer to the older order page's detail (ApiClient.getOrderDetail): the order shown; a
 * failure, an unreadable answer or the server's refusal (its message shown) gives the page null.
 */
public class OrderDetailCallback extends TextHttpResponseHandler {
    private final OrderStatusActivity activity;

    public OrderDetailCallback(OrderStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Order order = null;
        try {
            Response response = JsonUtils.fromJson(responseString, Response.class);
            if (response.error == 0) {
                order = JsonUtils.fromJson(response.data, Order.class);
            } else {
                ToastUtil.showToast(activity, response.message);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        OrderStatusActivity.showOrder(activity, order);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        OrderStatusActivity.showOrder(activity, null);
    }
}
