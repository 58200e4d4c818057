package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.ui.EditCoverActivity;

/** The covers sent (ApiClient.updateDiaryCover): the cover page closes with OK; a refusal shows the server's message. */
public class CoverUploadResponseHandler extends OldApiHandler {
    private final EditCoverActivity activity;

    public CoverUploadResponseHandler(EditCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onData(String data) {
        EditCoverActivity.accessDismissLoading(activity);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    protected void onRefused(String message) {
        EditCoverActivity.accessDismissLoading(activity);
        ToastUtil.show(EditCoverActivity.accessContext(activity),
                TextUtils.isEmpty(message) ? activity.getString(R.string.network_error) : message);
    }
}
