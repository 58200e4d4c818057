package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateSelectCommonActivity;

import java.util.List;

/** The tags that the older tag page's search found; none when the request fails. */
public class SearchTagsCallback extends ResponseCallback<List<CommonTag>> {
    private final TopicCreateSelectCommonActivity activity;

    public SearchTagsCallback(TopicCreateSelectCommonActivity activity, int requestCode) {
        super(requestCode);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, List<CommonTag> tags, GMResponse<List<CommonTag>> response) {
        TopicCreateSelectCommonActivity.showTags(activity, tags);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        TopicCreateSelectCommonActivity.showTags(activity, null);
    }
}
