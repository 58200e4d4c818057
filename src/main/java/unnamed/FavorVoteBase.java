package unnamed;

import com.torlelia.zhensuo.module.userhome.contract.UserMediaViewContract$View;

/**
 * Votes and favours on a diary ("1") or a post ("2"): requestVote and requestFavor hand the new
 * state to the subclass's update calls.
 */
public abstract class FavorVoteBase extends BasePresenter<UserMediaViewContract$View> {

    public abstract void updateFavor(boolean favor, String voteType, String answerId);

    public abstract void updateVote(boolean vote, String voteType, String answerId);

    public void requestVote(boolean vote, String mediaType, String mediaId) {
        updateVote(vote, mediaType, mediaId);
    }

    public void requestFavor(boolean favor, String mediaType, String mediaId) {
        updateFavor(favor, mediaType, mediaId);
    }
}
