package unnamed;

import android.content.Context;

import com.selledex.utils.ToastUtils2;
import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.personal.ui.PersonalManageOrderActivity;

import org.apache.http.Header;

/**
 * An order's code that the hospital entered (ApiClient.verifyOrder): a verified order opens its
 * detail and joins the list; a refused code tells why.
 */
public class VerifyOrderCallback extends TextHttpResponseHandler {
    private final PersonalManageOrderActivity activity;

    public VerifyOrderCallback(PersonalManageOrderActivity activity, Context context) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        activity.dismissLD();
        Response response = JsonUtils.fromJson(body, Response.class);
        if (response == null || response.error != 0) {
            ToastUtils2.showToast(response == null ? body : response.message);
            return;
        }
        PersonalManageOrderActivity.getOrderEdit(activity).setText("");
        PersonalManageOrderActivity.openDetail(activity, response.data);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        activity.dismissLD();
        ToastUtils2.showToast(error == null ? body : error.getMessage());
    }
}
