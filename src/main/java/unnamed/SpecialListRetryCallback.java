package unnamed;

import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.module.topic.ui.TopicSpecialListActivity;

/** The special list's retry: the list is asked for again, its loading shown. */
public class SpecialListRetryCallback implements LoadingStatusView.LoadingCallback {
    private final TopicSpecialListActivity activity;

    public SpecialListRetryCallback(TopicSpecialListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickReLoading() {
        activity.loadItems(true);
    }
}
