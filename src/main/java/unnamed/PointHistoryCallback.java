package unnamed;

import android.content.Context;

import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.personal.bean.Points;
import com.torlelia.zhensuo.module.personal.ui.PersonalPointHistoryActivity;

import org.apache.http.Header;

/** The older points page's answer (ApiClient.getPointHistory); a failure hands on null, which shows the failure. */
public class PointHistoryCallback extends TextHttpResponseHandler {
    private final PersonalPointHistoryActivity activity;

    public PointHistoryCallback(PersonalPointHistoryActivity activity, Context context) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        Response response = JsonUtils.fromJson(body, Response.class);
        PersonalPointHistoryActivity.showPoints(activity, response == null || response.error != 0 ? null
                : JsonUtils.fromJson(response.data, Points.class));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        PersonalPointHistoryActivity.showPoints(activity, null);
    }
}
