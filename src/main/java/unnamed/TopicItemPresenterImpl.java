package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.zone.catelist.contract.TopicItemContract;
import com.torlelia.zhensuo.module.zone.catelist.data.model.Topic;

/**
 * TopicItemPresenter on the post vote endpoints. The topic's state and count change only once
 * the server has taken the vote; a refusal is shown as a toast.
 */
public class TopicItemPresenterImpl extends BasePresenter<TopicItemContract.View> implements TopicItemPresenter {

    @Override
    public void vote(Topic topic) {
        ApiClient.getApi().tractateVote(topic.tractate_id, "", topic.data_type).enqueue(result(topic, true));
    }

    @Override
    public void cancelVote(Topic topic) {
        ApiClient.getApi().tractateCancelVote(topic.tractate_id, "", topic.data_type).enqueue(result(topic, false));
    }

    private ResponseCallback<JsonObjectWrapper> result(final Topic topic, final boolean voted) {
        return new ResponseCallback<JsonObjectWrapper>(0) {
            @Override
            public void onSuccess(int requestCode, JsonObjectWrapper data, GMResponse<JsonObjectWrapper> response) {
                if (topic.is_voted != voted) {
                    topic.is_voted = voted;
                    topic.vote_amount = Math.max(0, topic.vote_amount + (voted ? 1 : -1));
                }
                if (isViewAttached()) {
                    getView().updateVoteResult(topic.is_voted, String.valueOf(topic.vote_amount));
                }
            }

            @Override
            public void onError(int requestCode, int errorCode, String error) {
                ToastUtils.showMessage(error);
            }
        };
    }
}
