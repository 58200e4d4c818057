package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.search.bean.SynthesisResult;
import com.torlelia.zhensuo.module.search.ui.SearchResultDetailActivity;

import java.util.List;

/** A page of one kind of the older search's results for the detail list; a failure hands on null, which shows the failure. */
public class SearchResultDetailCallback extends ResponseCallback<List<SynthesisResult>> {
    private final SearchResultDetailActivity activity;

    public SearchResultDetailCallback(SearchResultDetailActivity activity, int requestCode) {
        super(requestCode);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, List<SynthesisResult> results, GMResponse<List<SynthesisResult>> response) {
        SearchResultDetailActivity.getListView(activity).onRefreshComplete();
        SearchResultDetailActivity.showSynthesisResults(activity, results);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        SearchResultDetailActivity.getListView(activity).onRefreshComplete();
        SearchResultDetailActivity.showSynthesisResults(activity, null);
    }
}
