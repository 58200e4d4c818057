package unnamed;

import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.ui.TopicCreateSelectTagsActivity;

/** The older tag page: a tap on the failed state asks for the tags again. */
public class TagsRetryListener implements LoadingStatusView.LoadingCallback {
    private final TopicCreateSelectTagsActivity activity;

    public TagsRetryListener(TopicCreateSelectTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickReLoading() {
        ApiClient.loadTags(new RequestParams(), new TagsCallback(activity));
    }
}
