package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.msg.bean.VoteItem;
import com.torlelia.zhensuo.module.msg.ui.fragment.MsgVoteFragment;

import java.util.List;

/** A page of the older inbox's received votes (Api.getVote): its votes; a failure hands on null. */
public class VoteListCallback extends ResponseCallback<List<VoteItem>> {
    private final MsgVoteFragment fragment;

    public VoteListCallback(MsgVoteFragment fragment, int requestCode) {
        super(requestCode);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int requestCode, List<VoteItem> data, GMResponse<List<VoteItem>> response) {
        MsgVoteFragment.onVotesLoaded(fragment, data);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        MsgVoteFragment.onVotesLoaded(fragment, null);
    }

    @Override
    public void onComplete(int requestCode, retrofit2.Call<GMResponse<List<VoteItem>>> call) {
        MsgVoteFragment.getListView(fragment).onRefreshComplete();
    }
}
