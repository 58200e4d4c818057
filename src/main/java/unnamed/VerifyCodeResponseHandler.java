package unnamed;

import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.personal.ui.LoginActivity;

import org.apache.http.Header;

/** The older login page's code request: the loading ends and the server's word on it shows. */
public class VerifyCodeResponseHandler extends TextHttpResponseHandler {
    private final LoginActivity activity;
    private final String phone;

    public VerifyCodeResponseHandler(LoginActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        activity.dismissLD();
        Response response = JsonUtils.fromJson(body, Response.class);
        ToastUtil.show(activity, response == null ? body : response.message);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        activity.dismissLD();
        ToastUtil.show(activity, R.string.network_error);
    }
}
