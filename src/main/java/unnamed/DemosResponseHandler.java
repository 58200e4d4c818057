package unnamed;

import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.expert.bean.ExpertDemoImagesBean;
import com.torlelia.zhensuo.module.expert.ui.ExpertDemosActivity;

import org.apache.http.Header;

/** A page of an expert's demo pictures (ApiClient.getExpertDemos) handed to the grid; a failed page shows the failure. */
public class DemosResponseHandler extends TextHttpResponseHandler {
    private final ExpertDemosActivity activity;

    public DemosResponseHandler(ExpertDemosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        Response response = JsonUtils.fromJson(body, Response.class);
        if (response == null || response.error != 0) {
            onFailure(statusCode, headers, body, null);
            return;
        }
        ExpertDemosActivity.showImagesOf(activity, JsonUtils.parseArray(response.data, ExpertDemoImagesBean.class));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        ExpertDemosActivity.getGridView(activity).onRefreshComplete();
        ExpertDemosActivity.getLoadingView(activity).loadFailed();
    }
}
