package unnamed;

import android.content.Context;

import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.order.bean.ManageOrderDetail;
import com.torlelia.zhensuo.module.order.ui.ManageOrderDetailActivity;

import org.apache.http.Header;

/**
 * The answer to a managed order's detail: shown on its page; a failure, an unreadable answer or
 * the server's refusal (its message shown) gives the page null.
 */
public class DetailResponseCallback extends TextHttpResponseHandler {
    private final ManageOrderDetailActivity activity;
    private final Context context;

    public DetailResponseCallback(ManageOrderDetailActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        ManageOrderDetail detail = null;
        try {
            Response response = JsonUtils.fromJson(responseString, Response.class);
            if (response.error == 0) {
                detail = JsonUtils.fromJson(response.data, ManageOrderDetail.class);
            } else {
                ToastUtil.showToast(context, response.message);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        ManageOrderDetailActivity.bindDetail(activity, detail);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        ManageOrderDetailActivity.bindDetail(activity, null);
    }
}
