package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.search.bean.TopicMoreResult;
import com.torlelia.zhensuo.module.search.ui.fragment.SearchResultMoreTopicFragment;

/** A page of the posts found for a query, handed to the "see all" list; a failure hands on null, which shows the failure. */
public class TopicMoreCallback extends ResponseCallback<TopicMoreResult> {
    private final SearchResultMoreTopicFragment fragment;

    public TopicMoreCallback(SearchResultMoreTopicFragment fragment, int requestCode) {
        super(requestCode);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int requestCode, TopicMoreResult result, GMResponse<TopicMoreResult> response) {
        fragment.pullToRefreshList.onRefreshComplete();
        SearchResultMoreTopicFragment.setResult(fragment, result);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        fragment.pullToRefreshList.onRefreshComplete();
        SearchResultMoreTopicFragment.setResult(fragment, null);
    }
}
