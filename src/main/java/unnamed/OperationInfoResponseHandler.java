package unnamed;

import com.torlelia.zhensuo.module.topic.bean.TopicOperationInfo;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateAddInfoActivity;

/** A diary's operation details (ApiClient.fetchOperationInfo) to the older details page; a refusal shows its failed state. */
public class OperationInfoResponseHandler extends OldApiHandler {
    private final TopicCreateAddInfoActivity activity;

    public OperationInfoResponseHandler(TopicCreateAddInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onData(String data) {
        TopicCreateAddInfoActivity.showOperationInfo(activity, JsonUtils.fromJson(data, TopicOperationInfo.class));
    }

    @Override
    protected void onRefused(String message) {
        TopicCreateAddInfoActivity.showOperationInfo(activity, null);
    }
}
