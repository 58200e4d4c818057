package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.TopicNewResponseData;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateDiscussActivity;

/**
 * The posted discussion (ApiService.createTopic, type 2): kept for the feed, its draft forgotten;
 * a post under no tag goes on to the home page's follow tab, where it shows; the page closes. A
 * refusal shows the server's message and keeps the text.
 */
public class CreateDiscussResponseHandler extends OldApiHandler {
    private final TopicCreateDiscussActivity activity;
    private final Context context;

    public CreateDiscussResponseHandler(TopicCreateDiscussActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected void onData(String data) {
        activity.dismissLD();
        activity.publishTopic(JsonUtils.fromJson(data, TopicNewResponseData.class), "2");
        activity.removeCache(TopicCreateDiscussActivity.getCacheKey(activity));
        if (TextUtils.isEmpty(TopicCreateDiscussActivity.getTagId(activity))) {
            TopicCreateDiscussActivity.goToFollowTab(activity);
        }
        activity.finish();
    }

    @Override
    protected void onRefused(String message) {
        activity.dismissLD();
        ToastUtils.show(context, TextUtils.isEmpty(message) ? context.getString(R.string.network_error) : message);
    }
}
