package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateSelectZoneActivity;

/**
 * The topic posted in the picked circle (ApiClient.postTopic): the picker closes with OK. A refusal
 * shows the server's message and gives the confirm button back.
 */
public class TopicCreateResponseHandler extends OldApiHandler {
    private final TopicCreateSelectZoneActivity activity;

    public TopicCreateResponseHandler(TopicCreateSelectZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onData(String data) {
        activity.dismissLD();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    protected void onRefused(String message) {
        activity.dismissLD();
        activity.findViewById(R.id.confirm_btn).setEnabled(true);
        ToastUtil.show(activity, TextUtils.isEmpty(message) ? activity.getString(R.string.network_error) : message);
    }
}
