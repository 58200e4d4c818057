package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateSelectTagsActivity;

import java.util.ArrayList;
import java.util.List;

/** The tags found for the words typed on the older tag page (the words go with them, for the "create" header). */
public class SearchTagCallback extends ResponseCallback<List<CommonTag>> {
    private final TopicCreateSelectTagsActivity activity;
    private final String query;

    public SearchTagCallback(TopicCreateSelectTagsActivity activity, int requestCode, String query) {
        super(requestCode);
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void onSuccess(int requestCode, List<CommonTag> tags, GMResponse<List<CommonTag>> response) {
        TopicCreateSelectTagsActivity.showSearchResults(activity, tags, query);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        TopicCreateSelectTagsActivity.showSearchResults(activity, new ArrayList<CommonTag>(), query);
    }
}
