package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.search.bean.DiaryMoreResult;
import com.torlelia.zhensuo.module.search.ui.fragment.SearchResultMoreDiaryFragment;

/** A page of the diaries found for a query, handed to the "see all" list; a failure hands on null, which shows the failure. */
public class DiaryMoreCallback extends ResponseCallback<DiaryMoreResult> {
    private final SearchResultMoreDiaryFragment fragment;

    public DiaryMoreCallback(SearchResultMoreDiaryFragment fragment, int requestCode) {
        super(requestCode);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int requestCode, DiaryMoreResult result, GMResponse<DiaryMoreResult> response) {
        fragment.pullToRefreshList.onRefreshComplete();
        SearchResultMoreDiaryFragment.setResult(fragment, result);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        fragment.pullToRefreshList.onRefreshComplete();
        SearchResultMoreDiaryFragment.setResult(fragment, null);
    }
}
