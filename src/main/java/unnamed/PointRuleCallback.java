package unnamed;

import android.content.Context;

import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.personal.ui.PersonalPointRuleActivity;
import com.torlelia.zhensuo.module.welfare.bean.WelfarePoint;

import org.apache.http.Header;

/** The points and the groups of rules (ApiClient.getPointRules) to the rules page; a failure shows the failed state. */
public class PointRuleCallback extends TextHttpResponseHandler {
    private final PersonalPointRuleActivity activity;

    public PointRuleCallback(PersonalPointRuleActivity activity, Context context) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        Response response = JsonUtils.fromJson(body, Response.class);
        if (response == null || response.error != 0) {
            onFailure(statusCode, headers, body, null);
            return;
        }
        PersonalPointRuleActivity.getLoadingView(activity).hide();
        PersonalPointRuleActivity.showPoints(activity, JsonUtils.fromJson(response.data, WelfarePoint.class));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        PersonalPointRuleActivity.getLoadingView(activity).showFailed();
    }
}
