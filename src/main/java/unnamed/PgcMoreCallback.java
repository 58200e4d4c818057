package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.search.bean.PGCMoreResult;
import com.torlelia.zhensuo.module.search.ui.fragment.SearchResultMorePGCFragment;

/** A page of the editors' articles found for a query, handed to the "see all" list; a failure hands on null, which shows the failure. */
public class PgcMoreCallback extends ResponseCallback<PGCMoreResult> {
    private final SearchResultMorePGCFragment fragment;

    public PgcMoreCallback(SearchResultMorePGCFragment fragment, int requestCode) {
        super(requestCode);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int requestCode, PGCMoreResult result, GMResponse<PGCMoreResult> response) {
        fragment.pullToRefreshList.onRefreshComplete();
        SearchResultMorePGCFragment.setResult(fragment, result);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        fragment.pullToRefreshList.onRefreshComplete();
        SearchResultMorePGCFragment.setResult(fragment, null);
    }
}
