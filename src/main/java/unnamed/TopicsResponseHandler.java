package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneTopicFragment;

import org.apache.http.Header;

import java.util.List;

/**
 * A page of the older zone topic tab (ApiClient.getZoneTopics, data: {"topics": [...]}); a failure
 * or refusal ends the pull and shows the failed state.
 */
public class TopicsResponseHandler extends TextHttpResponseHandler {
    private final ZoneTopicFragment fragment;

    public TopicsResponseHandler(ZoneTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        List<TopicItem> topics = null;
        try {
            Response response = JsonUtils.fromJson(responseString, Response.class);
            if (response.error == 0) {
                JSONObject data = JSON.parseObject(response.data);
                topics = JSON.parseArray(data.getString("topics"), TopicItem.class);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (topics == null) {
            onFailure(statusCode, headers, responseString, null);
        } else {
            ZoneTopicFragment.updateTopics(fragment, topics);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        ZoneTopicFragment.getListView(fragment).onRefreshComplete();
        ZoneTopicFragment.getStatusView(fragment).loadFailed();
    }
}
