package unnamed;

import android.view.View;

import com.torlelia.zhensuo.module.home.bean.StaggeredDiaryBean;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeStaggeredAdapter;

/** The vote button of a staggered home card (diary): votes, or takes the vote back; the card shows the new state at once. */
public class DiaryVoteClickListener implements View.OnClickListener {
    private final HomeStaggeredAdapter adapter;
    private final StaggeredDiaryBean bean;
    private final HomeStaggeredAdapter.DiaryViewHolder holder;

    public DiaryVoteClickListener(HomeStaggeredAdapter adapter, StaggeredDiaryBean bean, HomeStaggeredAdapter.DiaryViewHolder holder) {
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
        adapter.requestVote(0, bean.is_voted, bean.id);
        bean.is_voted = !bean.is_voted;
        bean.vote_num = Math.max(0, bean.vote_num + (bean.is_voted ? 1 : -1));
        adapter.notifyDataSetChanged();
    }
}
