package unnamed;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.personal.ui.fragment.PersonalStoreExpertFragment;
import com.torlelia.zhensuo.module.topic.bean.ExpertFilteredListItem;

import org.apache.http.Header;

/** A page of the favoured doctors (ApiClient.getStoredExperts); a failure shows the failed state. */
public class ExpertListResponseHandler extends TextHttpResponseHandler {
    private final PersonalStoreExpertFragment fragment;

    public ExpertListResponseHandler(PersonalStoreExpertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        Response response = JsonUtils.fromJson(body, Response.class);
        if (response == null || response.error != 0) {
            onFailure(statusCode, headers, body, null);
            return;
        }
        PersonalStoreExpertFragment.deliverItems(fragment, JSON.parseArray(response.data, ExpertFilteredListItem.class));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        PersonalStoreExpertFragment.getListView(fragment).onRefreshComplete();
        PersonalStoreExpertFragment.getLoadingView(fragment).loadFailed();
    }
}
