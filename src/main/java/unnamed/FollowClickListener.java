package unnamed;

import android.view.View;
import android.widget.TextView;

import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.topic.ui.adapter.DiaryListAdapter;
import com.torlelia.zhensuo.module.topic.ui.adapter.TopicCommonAdapter;

/**
 * The follow button of a diary card whose state is kept up to date (need_update): follows the
 * author, or unfollows one already followed.
 */
public class FollowClickListener implements View.OnClickListener {
    private DiaryListAdapter adapter;
    private DiaryItem item;
    private final TextView followView;
    private TopicCommonAdapter topicAdapter;
    private TopicItem topic;

    public FollowClickListener(DiaryListAdapter adapter, DiaryItem item, TextView followView) {
        this.adapter = adapter;
        this.item = item;
        this.followView = followView;
    }

    /** A topic card's follow button, shown while the author isn't followed: follows the author. */
    public FollowClickListener(TopicCommonAdapter adapter, TopicItem topic, TextView followView) {
        this.topicAdapter = adapter;
        this.topic = topic;
        this.followView = followView;
    }

    @Override
    public void onClick(View v) {
        if (topicAdapter != null) {
            topicAdapter.requestFollowUser(topic, followView);
        } else if (item.is_following) {
            adapter.unfollowUser(item, followView);
        } else {
            adapter.followUser(item, followView);
        }
    }
}
