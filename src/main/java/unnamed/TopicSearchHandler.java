package unnamed;

import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.expert.ui.ExpertSearchForTopicActivity;

import org.apache.http.Header;

/** The doctors found for a query (ApiClient.searchExperts), handed to the page with the query; a failure hands on null. */
public class TopicSearchHandler extends TextHttpResponseHandler {
    private final ExpertSearchForTopicActivity activity;
    private final String query;

    public TopicSearchHandler(ExpertSearchForTopicActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        Response response = JsonUtils.fromJson(body, Response.class);
        ExpertSearchForTopicActivity.showResultsOf(activity, response != null && response.error == 0 ? response : null, query);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        ExpertSearchForTopicActivity.showResultsOf(activity, null, query);
    }
}
