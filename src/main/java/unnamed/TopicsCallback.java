package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.topic.ui.TopicHotListActivity;

import retrofit2.Call;

/**
 * A page of the day's hot topics (data: {"topics": [...]}) handed to the hot list; a failed page
 * hands null, which shows the failure. Either way the list's pull ends.
 */
public class TopicsCallback extends ResponseCallback<JsonObjectWrapper> {
    private final TopicHotListActivity activity;

    public TopicsCallback(TopicHotListActivity activity, int requestCode) {
        super(requestCode);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, JsonObjectWrapper data, GMResponse<JsonObjectWrapper> response) {
        activity.showTopics(JsonUtils.parseArray(JsonUtils.toJson(data.get("topics")), TopicItem.class));
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        activity.showTopics(null);
    }

    @Override
    public void onComplete(int requestCode, Call<GMResponse<JsonObjectWrapper>> call) {
        ((PullToRefreshListView) activity.findViewById(R.id.commonList_lv_content)).onRefreshComplete();
    }
}
