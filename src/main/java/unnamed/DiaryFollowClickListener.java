package unnamed;

import android.view.View;

import com.torlelia.zhensuo.module.home.bean.StaggeredDiaryBean;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeStaggeredAdapter;

/** The follow button of a staggered home card (diary): follows its author, or unfollows one already followed. */
public class DiaryFollowClickListener implements View.OnClickListener {
    private final HomeStaggeredAdapter adapter;
    private final StaggeredDiaryBean bean;

    public DiaryFollowClickListener(HomeStaggeredAdapter adapter, StaggeredDiaryBean bean, HomeStaggeredAdapter.DiaryViewHolder holder) {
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
