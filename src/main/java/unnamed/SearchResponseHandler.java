package unnamed;

import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.topic.bean.TopicSearch;
import com.torlelia.zhensuo.module.topic.ui.fragment.TopicSearchFragment;

import org.apache.http.Header;

/** A page of the diary search (ApiClient.searchTopics, data: TopicSearch); a failure or refusal shows the failed state. */
public class SearchResponseHandler extends TextHttpResponseHandler {
    private final TopicSearchFragment fragment;

    public SearchResponseHandler(TopicSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        try {
            Response response = JsonUtils.fromJson(responseString, Response.class);
            if (response.error == 0) {
                TopicSearchFragment.deliverResults(fragment, JsonUtils.fromJson(response.data, TopicSearch.class));
                return;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        onFailure(statusCode, headers, responseString, null);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        TopicSearchFragment.deliverResults(fragment, null);
    }
}
