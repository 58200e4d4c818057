package unnamed;

import android.view.View;
import android.widget.TextView;

import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.topic.ui.adapter.TopicCommonAdapter;

/**
 * The follow button of a topic card that keeps showing after a follow: a tap follows the author,
 * or stops following when the user already does.
 */
public class FollowOwnClickListener implements View.OnClickListener {
    private final TopicCommonAdapter adapter;
    private final TopicItem item;
    private final TextView followView;

    public FollowOwnClickListener(TopicCommonAdapter adapter, TopicItem item, TextView followView) {
        this.adapter = adapter;
        this.item = item;
        this.followView = followView;
    }

    @Override
    public void onClick(View v) {
        if (item.is_following) {
            adapter.requestUnfollowUser(item, followView);
        } else {
            adapter.requestFollowUser(item, followView);
        }
    }
}
