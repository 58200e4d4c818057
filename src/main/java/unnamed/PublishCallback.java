package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.topic.bean.TopicNewResponseData;
import com.torlelia.zhensuo.module.topic.ui.CreateConsultActivity;

/** The posted consultation of the older composer; a refusal shows its message and keeps the page. */
public class PublishCallback extends ResponseCallback<TopicNewResponseData> {
    private final CreateConsultActivity activity;

    public PublishCallback(CreateConsultActivity activity, int requestCode) {
        super(requestCode);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, TopicNewResponseData data, GMResponse<TopicNewResponseData> response) {
        activity.dismissLD();
        CreateConsultActivity.onPublished(activity, data);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        activity.dismissLD();
        ToastUtils.show(error);
    }
}
