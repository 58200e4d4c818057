package unnamed;

import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.topic.bean.Index;
import com.torlelia.zhensuo.module.topic.ui.fragment.TopicHomeFragment;

import org.apache.http.Header;

/** A page of the older community home (ApiClient.getTopicIndex, data: Index); a failure or refusal shows the failed state. */
public class IndexResponseHandler extends TextHttpResponseHandler {
    private final TopicHomeFragment fragment;

    public IndexResponseHandler(TopicHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Index index = null;
        try {
            Response response = JsonUtils.fromJson(responseString, Response.class);
            if (response.error == 0) {
                index = JsonUtils.fromJson(response.data, Index.class);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (fragment.getActivity() != null) {
            TopicHomeFragment.deliverIndex(fragment, index);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (fragment.getActivity() != null) {
            TopicHomeFragment.deliverIndex(fragment, null);
        }
    }
}
