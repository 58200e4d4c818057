package unnamed;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.TagsBean;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.ui.TopicCreateSelectTagsActivity;

import java.util.List;

/** The body parts with their tags (ApiClient.loadTags) for the older composer; a failure shows the failed state. */
public class TagsCallback extends DataCallback {
    private final TopicCreateSelectTagsActivity activity;

    public TagsCallback(TopicCreateSelectTagsActivity activity) {
        super(TagsBean.class);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        activity.renderTags((List<TagsBean>) data);
    }

    @Override
    public void onFail(String message) {
        ((LoadingStatusView) activity.findViewById(R.id.loading_container)).loadFailed();
    }
}
