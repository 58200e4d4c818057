package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torlelia.zhensuo.module.personal.ui.PersonalTopicFavoredActivity;

/** Pulling down loads the favoured topics again from the first; pulling up loads the next ones. */
public class TopicRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    private final PersonalTopicFavoredActivity activity;

    public TopicRefreshListener(PersonalTopicFavoredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        PersonalTopicFavoredActivity.setStartNum(activity, 0);
        PersonalTopicFavoredActivity.reloadTopics(activity);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        java.util.List topics = PersonalTopicFavoredActivity.getTopics(activity);
        PersonalTopicFavoredActivity.setStartNum(activity, topics == null ? 0 : topics.size());
        PersonalTopicFavoredActivity.reloadTopics(activity);
    }
}
