package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateDiaryActivity;

/**
 * The entry posted into a diary book (ApiService.createDiaryTopic): the diary draft is forgotten
 * and the page closes; a refusal shows the server's message and keeps the text.
 */
public class DiaryTopicCreateHandler extends OldApiHandler {
    private final TopicCreateDiaryActivity activity;
    private final Context context;

    public DiaryTopicCreateHandler(TopicCreateDiaryActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected void onData(String data) {
        activity.dismissLD();
        activity.removeCache("topic_diary");
        activity.finish();
    }

    @Override
    protected void onRefused(String message) {
        activity.dismissLD();
        ToastUtils.show(context, TextUtils.isEmpty(message) ? context.getString(R.string.network_error) : message);
    }
}
