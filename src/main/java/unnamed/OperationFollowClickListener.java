package unnamed;

import android.view.View;

import com.torlelia.zhensuo.module.home.bean.StaggeredOperationBean;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeStaggeredAdapter;

/** The follow button of a staggered home card (operation slot): follows its author, or unfollows one already followed. */
public class OperationFollowClickListener implements View.OnClickListener {
    private final HomeStaggeredAdapter adapter;
    private final StaggeredOperationBean bean;

    public OperationFollowClickListener(HomeStaggeredAdapter adapter, StaggeredOperationBean bean, HomeStaggeredAdapter.OperationViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (!adapter.checkLogin()) {
            return;
        }
        HomeStaggeredAdapter.OnFollowResultListener done = () -> {
            bean.is_following = !bean.is_following;
            adapter.notifyDataSetChanged();
        };
        if (bean.is_following) {
            adapter.requestUnfollow(bean.user_id, done);
        } else {
            adapter.requestFollow(bean.user_id, done);
        }
    }
}
