package unnamed;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.bean.LoginResultBean;
import com.torlelia.zhensuo.module.personal.ui.LoginActivity;
import com.torlelia.zhensuo.module.personal.ui.utils.LoginPhoneUtil;

import org.apache.http.Header;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The older login page's login: the session cookies that the answer sets go where the app's Retrofit
 * client keeps them, the user is saved as the other login pages save one, and the page closes.
 */
public class LoginResponseHandler extends TextHttpResponseHandler {
    private final LoginActivity activity;
    private final String phone;

    public LoginResponseHandler(LoginActivity activity, String phone, String code) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        activity.dismissLD();
        GMResponse<LoginResultBean> response = JsonUtils.fromJson(body, new TypeToken<GMResponse<LoginResultBean>>() {
        });
        if (response == null || response.error != 0 || response.data == null) {
            ToastUtil.show(activity, response == null ? body : response.message);
            return;
        }
        List<String> cookies = new ArrayList<>();
        for (Header header : headers) {
            if ("Set-Cookie".equalsIgnoreCase(header.getName())) {
                cookies.add(header.getValue());
            }
        }
        try {
            RetrofitManager.getInstance().getCookieManager()
                    .put(URI.create(ApiClient.getBaseUrl()), Collections.singletonMap("Set-Cookie", cookies));
        } catch (IOException e) {
            ToastUtil.show(activity, R.string.network_error);
            return;
        }
        LoginPhoneUtil util = new LoginPhoneUtil(activity);
        util.phone = phone;
        util.saveLoginInfo(response.data);
        activity.finish();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        activity.dismissLD();
        ToastUtil.show(activity, R.string.network_error);
    }
}
