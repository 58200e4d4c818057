package unnamed;

import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateSelectTagsActivity;

/** The older tag page's retry: its tags again. */
public class TagLoadCallbackRetry implements LoadingStatusView.LoadingCallback {
    private final TopicCreateSelectTagsActivity activity;

    public TagLoadCallbackRetry(TopicCreateSelectTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickReLoading() {
        TopicCreateSelectTagsActivity.reloadTags(activity);
    }
}
