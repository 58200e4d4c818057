package unnamed;

import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.topic.bean.SelectZoneInfo;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateSelectZoneActivity;

import org.apache.http.Header;

/** The circles to post in (ApiClient.getZoneList) to the older zone picker; a failure shows its retry. */
public class ZoneListResponseHandler extends TextHttpResponseHandler {
    private final TopicCreateSelectZoneActivity activity;

    public ZoneListResponseHandler(TopicCreateSelectZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        Response response = JsonUtils.fromJson(body, Response.class);
        if (response == null || response.error != 0) {
            onFailure(statusCode, headers, body, null);
            return;
        }
        activity.showZones(JsonUtils.parseList(response.data, SelectZoneInfo.class));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        activity.showZones(null);
    }
}
