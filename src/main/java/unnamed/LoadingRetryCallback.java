package unnamed;

import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.module.topic.ui.TopicHotListActivity;

/** The hot topic list's retry: asks for the same page again. */
public class LoadingRetryCallback implements LoadingStatusView.LoadingCallback {
    private final TopicHotListActivity activity;

    public LoadingRetryCallback(TopicHotListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickReLoading() {
        activity.requestTopics();
    }
}
