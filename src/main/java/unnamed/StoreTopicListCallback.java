package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.personal.ui.fragment.PersonalStoreTopicFragment;
import com.torlelia.zhensuo.module.topic.bean.TopicItem;

import java.util.List;

/** A page of the favoured topics (Api.getStoreTopics); a failure hands on null, which shows the failure. */
public class StoreTopicListCallback extends ResponseCallback<List<TopicItem>> {
    private final PersonalStoreTopicFragment fragment;

    public StoreTopicListCallback(PersonalStoreTopicFragment fragment, int requestCode) {
        super(requestCode);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int requestCode, List<TopicItem> topics, GMResponse<List<TopicItem>> response) {
        PersonalStoreTopicFragment.showTopicList(fragment, topics);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        PersonalStoreTopicFragment.showTopicList(fragment, null);
    }

    @Override
    public void onComplete(int requestCode, retrofit2.Call<GMResponse<List<TopicItem>>> call) {
        PersonalStoreTopicFragment.getListView(fragment).onRefreshComplete();
    }
}
