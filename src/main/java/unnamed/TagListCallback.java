package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.topic.bean.TopicCreateTagsData;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateSelectTagsActivity;

/** The user's and the hot tags for the older tag page; none (the retry shows) when the request fails. */
public class TagListCallback extends ResponseCallback<TopicCreateTagsData> {
    private final TopicCreateSelectTagsActivity activity;

    public TagListCallback(TopicCreateSelectTagsActivity activity, int requestCode) {
        super(requestCode);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, TopicCreateTagsData tags, GMResponse<TopicCreateTagsData> response) {
        TopicCreateSelectTagsActivity.showTags(activity, tags);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        TopicCreateSelectTagsActivity.showTags(activity, null);
    }
}
