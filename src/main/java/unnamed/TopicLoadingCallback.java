package unnamed;

import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.module.personal.ui.PersonalTopicFavoredActivity;

/** The favoured topics page's "load again" after a failed load. */
public class TopicLoadingCallback implements LoadingStatusView.LoadingCallback {
    private final PersonalTopicFavoredActivity activity;

    public TopicLoadingCallback(PersonalTopicFavoredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickReLoading() {
        PersonalTopicFavoredActivity.reloadTopics(activity);
    }
}
