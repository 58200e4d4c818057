package unnamed;

import android.view.View;
import android.widget.TextView;

import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.ui.adapter.DiaryListAdapter;

/**
 * The follow button of a diary card whose state is kept up to date (need_update): follows the
 * author, or unfollows one already followed.
 */
public class FollowClickListener implements View.OnClickListener {
    private final DiaryListAdapter adapter;
    private final DiaryItem item;
    private final TextView followView;

    public FollowClickListener(DiaryListAdapter adapter, DiaryItem item, TextView followView) {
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
