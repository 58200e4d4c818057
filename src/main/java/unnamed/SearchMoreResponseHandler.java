package unnamed;

import android.content.Context;

import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.search.bean.SynthesisResult;
import com.torlelia.zhensuo.module.search.ui.fragment.SearchMoreFragment;

import org.apache.http.Header;

/** The older search's result cards (ApiClient.searchMore, data: a list of SynthesisResult); a failure or refusal shows the failed state. */
public class SearchMoreResponseHandler extends TextHttpResponseHandler {
    private final SearchMoreFragment fragment;
    private final Context context;

    public SearchMoreResponseHandler(SearchMoreFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        try {
            Response response = JsonUtils.fromJson(body, Response.class);
            if (response != null && response.error == 0) {
                SearchMoreFragment.onResultsLoaded(fragment, JsonUtils.parseList(response.data, SynthesisResult.class));
                return;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        onFailure(statusCode, headers, body, null);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        SearchMoreFragment.onResultsLoaded(fragment, null);
    }
}
