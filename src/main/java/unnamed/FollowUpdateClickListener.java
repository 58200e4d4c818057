package unnamed;

import android.view.View;
import android.widget.TextView;

import com.torlelia.zhensuo.module.home.bean.HomeMixBean;
import com.torlelia.zhensuo.module.home.ui.adapter.MixDataAdapter;

/** The follow button of a mixed home row whose state is kept up to date (need_update): follows the author, or unfollows one followed. */
public class FollowUpdateClickListener implements View.OnClickListener {
    private final MixDataAdapter adapter;
    private final HomeMixBean item;
    private final TextView followView;

    public FollowUpdateClickListener(MixDataAdapter adapter, HomeMixBean item, TextView followView) {
        this.adapter = adapter;
        this.item = item;
        this.followView = followView;
    }

    @Override
    public void onClick(View v) {
        if (item.is_following) {
            adapter.unfollowUser(item, followView);
        } else {
            adapter.followUser(item, followView);
        }
    }
}
