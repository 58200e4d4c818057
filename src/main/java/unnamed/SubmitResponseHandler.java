package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateAddInfoActivity;

/**
 * The operation details sent (ApiClient.updateOperationInfo): the older details page closes with
 * OK. A refusal shows the server's message and keeps what was typed.
 */
public class SubmitResponseHandler extends OldApiHandler {
    private final TopicCreateAddInfoActivity activity;

    public SubmitResponseHandler(TopicCreateAddInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onData(String data) {
        TopicCreateAddInfoActivity.reloadOperationInfo(activity);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    protected void onRefused(String message) {
        TopicCreateAddInfoActivity.reloadOperationInfo(activity);
        ToastUtil.show(activity, TextUtils.isEmpty(message) ? activity.getString(R.string.network_error) : message);
    }
}
