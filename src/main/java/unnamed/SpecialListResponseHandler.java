package unnamed;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.topic.bean.ExpertFilteredListItem;
import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.topic.ui.TopicSpecialListActivity;

import org.apache.http.Header;

/**
 * A page of a special (ApiClient.getSpecialList, data: the list): doctors for a "doctor" special,
 * topics for any other; a failure or refusal shows the failed state.
 */
public class SpecialListResponseHandler extends TextHttpResponseHandler {
    private final TopicSpecialListActivity activity;

    public SpecialListResponseHandler(TopicSpecialListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        boolean doctors = "doctor".equals(activity.getIntent().getStringExtra("special_type"));
        try {
            Response response = JsonUtils.fromJson(responseString, Response.class);
            if (response.error == 0) {
                if (doctors) {
                    activity.showExpertItems(JSON.parseArray(response.data, ExpertFilteredListItem.class));
                } else {
                    activity.showTopicItems(JSON.parseArray(response.data, TopicItem.class));
                }
                return;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        onFailure(statusCode, headers, responseString, null);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        activity.showTopicItems(null);
    }
}
