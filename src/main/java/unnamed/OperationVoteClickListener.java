package unnamed;

import android.view.View;

import com.torlelia.zhensuo.module.home.bean.StaggeredOperationBean;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeStaggeredAdapter;

/** The vote button of a staggered home card (operation slot): votes, or takes the vote back; the card shows the new state at once. */
public class OperationVoteClickListener implements View.OnClickListener {
    private final HomeStaggeredAdapter adapter;
    private final StaggeredOperationBean bean;
    private final HomeStaggeredAdapter.OperationViewHolder holder;

    public OperationVoteClickListener(HomeStaggeredAdapter adapter, StaggeredOperationBean bean, HomeStaggeredAdapter.OperationViewHolder holder) {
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
        adapter.requestVote(bean.type == StaggeredOperationBean.OPERATION_TYPE_DIARY ? 0 : 1, bean.is_voted, bean.id);
        bean.is_voted = !bean.is_voted;
        bean.vote_num = Math.max(0, bean.vote_num + (bean.is_voted ? 1 : -1));
        adapter.notifyDataSetChanged();
    }
}
