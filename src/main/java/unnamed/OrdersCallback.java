package unnamed;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.order.bean.ManageOrderItem;
import com.torlelia.zhensuo.module.personal.ui.PersonalManageOrderActivity;

import org.apache.http.Header;

import java.util.List;

/** A page of the orders the hospital verified (ApiClient.getOrders); a failure hands on null, which shows the failure. */
public class OrdersCallback extends TextHttpResponseHandler {
    private final PersonalManageOrderActivity activity;

    public OrdersCallback(PersonalManageOrderActivity activity, Context context) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        Response response = JsonUtils.fromJson(body, Response.class);
        List<ManageOrderItem> orders = response == null || response.error != 0 ? null
                : JsonUtils.fromJson(response.data, new TypeReference<List<ManageOrderItem>>() {
                });
        PersonalManageOrderActivity.setOrders(activity, orders);
        PersonalManageOrderActivity.getListView(activity).onRefreshComplete();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        PersonalManageOrderActivity.setOrders(activity, null);
        PersonalManageOrderActivity.getListView(activity).onRefreshComplete();
    }
}
