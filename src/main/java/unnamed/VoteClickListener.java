package unnamed;

import android.view.View;

import com.torlelia.zhensuo.module.home.bean.StaggeredTopicBean;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeStaggeredAdapter;

/** The vote button of a staggered home card (topic): votes, or takes the vote back; the card shows the new state at once. */
public class VoteClickListener implements View.OnClickListener {
    private final HomeStaggeredAdapter adapter;
    private final StaggeredTopicBean bean;
    private final HomeStaggeredAdapter.TopicViewHolder holder;

    public VoteClickListener(HomeStaggeredAdapter adapter, StaggeredTopicBean bean, HomeStaggeredAdapter.TopicViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!adapter.checkLogin()) {
            return;
        }
        if (adapter.voteChangedListener != null) {
            adapter.voteChangedListener.onVoteChanged(holder.imgVote, bean.is_voted);
        }
        adapter.requestVote(1, bean.is_voted, bean.id);
        bean.is_voted = !bean.is_voted;
        bean.vote_num = Math.max(0, bean.vote_num + (bean.is_voted ? 1 : -1));
        adapter.notifyDataSetChanged();
    }
}
