package unnamed;

import com.torlelia.zhensuo.module.zone.catelist.contract.TopicItemContract;
import com.torlelia.zhensuo.module.zone.catelist.data.model.Topic;

/**
 * Likes and unlikes the post of a TopicItemView.
 */
public interface TopicItemPresenter extends MvpPresenter<TopicItemContract.View> {
    void vote(Topic topic);

    void cancelVote(Topic topic);
}
