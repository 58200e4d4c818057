package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.personal.ui.fragment.PersonalMyPublishTopicFragment;
import com.torlelia.zhensuo.module.topic.bean.TopicItemData;

/** A page of the user's own topics (Api.getMyPublicTopics): its topics; a failure hands on null. */
public class MyPublishTopicListCallback extends ResponseCallback<TopicItemData> {
    private final PersonalMyPublishTopicFragment fragment;

    public MyPublishTopicListCallback(PersonalMyPublishTopicFragment fragment, int requestCode) {
        super(requestCode);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int requestCode, TopicItemData data, GMResponse<TopicItemData> response) {
        PersonalMyPublishTopicFragment.showTopicList(fragment, data == null ? null : data.topics);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        PersonalMyPublishTopicFragment.showTopicList(fragment, null);
    }

    @Override
    public void onComplete(int requestCode, retrofit2.Call<GMResponse<TopicItemData>> call) {
        PersonalMyPublishTopicFragment.getListView(fragment).onRefreshComplete();
    }
}
