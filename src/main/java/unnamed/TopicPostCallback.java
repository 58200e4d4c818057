package unnamed;

import android.app.Activity;

/** The older composer's post or reply was sent: the page closes; a failure tells why and stays. */
public class TopicPostCallback extends ApiCallback {
    private final Activity activity;

    public TopicPostCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        ClickTracker.dismissLoading();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFail(String message) {
        ClickTracker.dismissLoading();
        ToastUtil.show(activity, message);
    }
}
