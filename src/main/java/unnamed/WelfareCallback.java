package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.search.bean.WelfareMoreResult;
import com.torlelia.zhensuo.module.search.ui.fragment.SearchResultMoreWelfareFragment;

/** A page of the services found for a query, handed to the "see all" list; a failure hands on null, which shows the failure. */
public class WelfareCallback extends ResponseCallback<WelfareMoreResult> {
    private final SearchResultMoreWelfareFragment fragment;

    public WelfareCallback(SearchResultMoreWelfareFragment fragment, int requestCode) {
        super(requestCode);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int requestCode, WelfareMoreResult result, GMResponse<WelfareMoreResult> response) {
        fragment.pullToRefreshList.onRefreshComplete();
        fragment.showResult(result);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        fragment.pullToRefreshList.onRefreshComplete();
        fragment.showResult(null);
    }
}
