package unnamed;

import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.personal.ui.InterestWelcomeActivity;

import org.apache.http.Header;

/** The picked circles were followed (ApiClient.submitZones): the interest page closes; a refusal is shown. */
public class SubmitZonesResponseHandler extends TextHttpResponseHandler {
    private final InterestWelcomeActivity activity;

    public SubmitZonesResponseHandler(InterestWelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        Response response = JsonUtils.fromJson(body, Response.class);
        if (response == null || response.error != 0) {
            onFailure(statusCode, headers, body, null);
            return;
        }
        activity.finish();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        Response response = JsonUtils.fromJson(body, Response.class);
        ToastUtil.show(activity, response == null ? "" : response.message);
    }
}
