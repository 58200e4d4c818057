package unnamed;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.expert.ui.ExpertServiceActivity;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;

import org.apache.http.Header;

/** A page of an expert's services (ApiClient.getExpertServices) handed to the list; a failed page shows the failure. */
public class ServiceResponseHandler extends TextHttpResponseHandler {
    private final ExpertServiceActivity activity;

    public ServiceResponseHandler(ExpertServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        Response response = JsonUtils.fromJson(body, Response.class);
        if (response == null || response.error != 0) {
            onFailure(statusCode, headers, body, null);
            return;
        }
        ExpertServiceActivity.showServicesOf(activity, JsonUtils.parseArray(JSON.parseObject(response.data).getString("services"), WelfareItem.class));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        ExpertServiceActivity.getLoadingView(activity).loadFailed();
    }
}
