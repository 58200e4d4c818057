package unnamed;

import com.torlelia.zhensuo.bean.TopicListItemBean;
import com.torlelia.zhensuo.ui.TopicKeyWordsSearchActivity;

import java.util.List;

/** A page of the older keyword, tag or section results (ApiClient.getKeywordTopics); a failure shows the failed state. */
public class SearchResultCallback extends ApiCallback {
    private final TopicKeyWordsSearchActivity activity;

    public SearchResultCallback(TopicKeyWordsSearchActivity activity) {
        super(TopicListItemBean.class);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        TopicKeyWordsSearchActivity.invokeShowResults(activity, (List) data);
    }

    @Override
    public void onFail(String message) {
        TopicKeyWordsSearchActivity.getLoadingStatus(activity).loadFailed();
    }
}
