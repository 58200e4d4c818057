package unnamed;

import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.expert.ui.ExpertHospitalSearchActivity;

import org.apache.http.Header;

/** The hospitals found for a query (ApiClient.searchHospitals), handed to the page with the query; a failure hands on null. */
public class HospitalSearchHandler extends TextHttpResponseHandler {
    private final ExpertHospitalSearchActivity activity;
    private final String query;

    public HospitalSearchHandler(ExpertHospitalSearchActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        Response response = JsonUtils.fromJson(body, Response.class);
        ExpertHospitalSearchActivity.showResultsOf(activity, response != null && response.error == 0 ? response : null, query);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        ExpertHospitalSearchActivity.showResultsOf(activity, null, query);
    }
}
