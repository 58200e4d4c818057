package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.search.bean.WikiMoreResult;
import com.torlelia.zhensuo.module.search.ui.fragment.SearchResultMoreWikiFragment;

/** A page of the wiki entries found for a query, handed to the "see all" list; a failure hands on null, which shows the failure. */
public class WikiMoreCallback extends ResponseCallback<WikiMoreResult> {
    private final SearchResultMoreWikiFragment fragment;

    public WikiMoreCallback(SearchResultMoreWikiFragment fragment, int requestCode) {
        super(requestCode);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int requestCode, WikiMoreResult result, GMResponse<WikiMoreResult> response) {
        fragment.pullToRefreshList.onRefreshComplete();
        SearchResultMoreWikiFragment.setResult(fragment, result);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        fragment.pullToRefreshList.onRefreshComplete();
        SearchResultMoreWikiFragment.setResult(fragment, null);
    }
}
