package unnamed;

import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.expert.bean.ExpertSearch;
import com.torlelia.zhensuo.module.expert.ui.fragment.ExpertSearchFragment;

import org.apache.http.Header;

/** A page of the doctor search tab (ApiClient.searchExpertList); a failure hands on null, which shows the empty state. */
public class ExpertSearchHandler extends TextHttpResponseHandler {
    private final ExpertSearchFragment fragment;

    public ExpertSearchHandler(ExpertSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        Response response = JsonUtils.fromJson(body, Response.class);
        ExpertSearchFragment.setSearchResult(fragment, response == null || response.error != 0 ? null
                : JsonUtils.fromJson(response.data, ExpertSearch.class));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        ExpertSearchFragment.setSearchResult(fragment, null);
    }
}
