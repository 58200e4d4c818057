package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torlelia.zhensuo.ui.ExpertSharedTopicActivity;

/** The older shared-topics list: a pull down loads the first page again, a pull up the next. */
public class SharedTopicRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private final ExpertSharedTopicActivity activity;

    public SharedTopicRefreshListener(ExpertSharedTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.startNum = 0;
        activity.loadTopics();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.startNum = activity.topics == null ? 0 : activity.topics.size();
        activity.loadTopics();
    }
}
