package unnamed;

import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.module.home.ui.StoryListActivity;

/** The headline stories' "load again" after a failed or empty load. */
public class StoryListRetryListener implements LoadingStatusView.LoadingCallback {
    private final StoryListActivity activity;

    public StoryListRetryListener(StoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickReLoading() {
        activity.fetchStories();
    }
}
