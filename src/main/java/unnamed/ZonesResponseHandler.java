package unnamed;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.personal.ui.InterestWelcomeActivity;
import com.torlelia.zhensuo.module.zone.bean.DiscoveryZone;

import org.apache.http.Header;

/** The circles to pick (ApiClient.getZones) to the older interest page; a failure shows the failed state. */
public class ZonesResponseHandler extends TextHttpResponseHandler {
    private final InterestWelcomeActivity activity;

    public ZonesResponseHandler(InterestWelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        Response response = JsonUtils.fromJson(body, Response.class);
        if (response == null || response.error != 0) {
            onFailure(statusCode, headers, body, null);
            return;
        }
        InterestWelcomeActivity.showZones(activity, JSON.parseArray(response.data, DiscoveryZone.class));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        InterestWelcomeActivity.showZones(activity, null);
    }
}
