package unnamed;

import com.torlelia.zhensuo.bean.TopicListItemBean;
import com.torlelia.zhensuo.ui.ExpertSharedTopicActivity;

import java.util.List;

/** A page of the topics shared under a service (ApiClient.getSharedTopics); a failure shows the failed state. */
public class SharedTopicLoadCallback extends ApiCallback {
    private final ExpertSharedTopicActivity activity;

    public SharedTopicLoadCallback(ExpertSharedTopicActivity activity) {
        super(TopicListItemBean.class);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        ExpertSharedTopicActivity.showTopics(activity, (List<TopicListItemBean>) data);
    }

    @Override
    public void onFail(String message) {
        ExpertSharedTopicActivity.getLoadingStatusView(activity).loadFailed();
    }
}
