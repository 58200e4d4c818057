package unnamed;

import com.torlelia.zhensuo.bean.TopicListItemBean;
import com.torlelia.zhensuo.ui.TopicSearchActivity;

import java.util.List;

/** A page of the older topic search's results (ApiClient.searchTopics); a failure counts as none found. */
public class SearchResultsCallback extends ApiCallback {
    private final TopicSearchActivity activity;

    public SearchResultsCallback(TopicSearchActivity activity) {
        super(TopicListItemBean.class);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        TopicSearchActivity.invokeShowResults(activity, (List) data);
    }

    @Override
    public void onFail(String message) {
        TopicSearchActivity.invokeShowResults(activity, null);
    }
}
