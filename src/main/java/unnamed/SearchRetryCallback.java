package unnamed;

import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.ui.TopicKeyWordsSearchActivity;

/** A tap on the older keyword results' failed or empty state loads the first page again. */
public class SearchRetryCallback implements LoadingStatusView.LoadingCallback {
    private final TopicKeyWordsSearchActivity activity;

    public SearchRetryCallback(TopicKeyWordsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickReLoading() {
        TopicKeyWordsSearchActivity.setStartNum(activity, 0);
        TopicKeyWordsSearchActivity.invokeLoadPage(activity);
    }
}
