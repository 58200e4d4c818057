package unnamed;

import com.torlelia.zhensuo.bean.TopicListItemBean;
import com.torlelia.zhensuo.ui.fragment.TopicFragment;

import java.util.List;

/** A page of the older topic tab's topics (ApiClient.getTopicList); a failure shows the failed state. */
public class TopicListCallback extends ApiCallback {
    private final TopicFragment fragment;

    public TopicListCallback(TopicFragment fragment) {
        super(TopicListItemBean.class);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        TopicFragment.applyTopics(fragment, (List) data);
    }

    @Override
    public void onFail(String message) {
        TopicFragment.getLoadingView(fragment).loadFailed();
    }
}
