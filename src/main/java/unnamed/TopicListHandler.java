package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.bean.TopicListItemBean;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.personal.ui.PersonalTopicFavoredActivity;

import org.apache.http.Header;

import java.util.List;

/** A page of the favoured topics (ApiClient.getFavoredTopics); a failure shows the failed state. */
public class TopicListHandler extends TextHttpResponseHandler {
    private final PersonalTopicFavoredActivity activity;

    public TopicListHandler(PersonalTopicFavoredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        Response response = JsonUtils.fromJson(body, Response.class);
        if (response == null || response.error != 0) {
            onFailure(statusCode, headers, body, null);
            return;
        }
        List<TopicListItemBean> topics = JsonUtils.fromJson(response.data, new TypeReference<List<TopicListItemBean>>() {
        });
        PersonalTopicFavoredActivity.updateTopics(activity, topics);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        PersonalTopicFavoredActivity.getListView(activity).onRefreshComplete();
        PersonalTopicFavoredActivity.getLoadingView(activity).loadFailed();
    }
}
