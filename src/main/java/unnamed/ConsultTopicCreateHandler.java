package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.TopicNewResponseData;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateConsultActivity;

/**
 * The posted consultation (ApiService.createTopic): the page keeps it for the feed, forgets its
 * draft and closes; a refusal shows the server's message and keeps the text.
 */
public class ConsultTopicCreateHandler extends OldApiHandler {
    private final TopicCreateConsultActivity activity;
    private final Context context;

    public ConsultTopicCreateHandler(TopicCreateConsultActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected void onData(String data) {
        activity.dismissLD();
        TopicCreateConsultActivity.onTopicCreated(activity, JsonUtils.fromJson(data, TopicNewResponseData.class));
        activity.removeCache("topic_consult");
        activity.finish();
    }

    @Override
    protected void onRefused(String message) {
        activity.dismissLD();
        ToastUtils.show(context, TextUtils.isEmpty(message) ? context.getString(R.string.network_error) : message);
    }
}
