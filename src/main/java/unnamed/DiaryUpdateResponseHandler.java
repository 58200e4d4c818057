package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.ui.TopicUpdateDiaryActivity;

/**
 * The diary entry sent (ApiService.createDiaryTopic): the older diary update page closes with OK.
 * A refusal shows the server's message and lets the user send again.
 */
public class DiaryUpdateResponseHandler extends OldApiHandler {
    private final TopicUpdateDiaryActivity activity;

    public DiaryUpdateResponseHandler(TopicUpdateDiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onData(String data) {
        activity.dismissLD();
        ToastUtil.show(activity, R.string.topic_update_diary_success_tip);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    protected void onRefused(String message) {
        activity.dismissLD();
        // the page's save button (titlebar right), disabled while the entry was sent
        activity.findViewById(2131231621).setEnabled(true);
        ToastUtil.show(activity, TextUtils.isEmpty(message) ? activity.getString(R.string.network_error) : message);
    }
}
