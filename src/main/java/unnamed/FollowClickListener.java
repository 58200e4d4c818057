package unnamed;

import android.view.View;
import android.widget.TextView;

import com.torlelia.zhensuo.module.home.bean.StaggeredTopicBean;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeStaggeredAdapter;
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

    /** A staggered home topic card's follow button: follows its author, or unfollows one already followed. */
    public FollowClickListener(HomeStaggeredAdapter adapter, StaggeredTopicBean topic, HomeStaggeredAdapter.TopicViewHolder holder) {
        this.followView = holder.tvFollow;
        this.staggered = v -> {
            if (!adapter.checkLogin()) {
                return;
            }
            HomeStaggeredAdapter.OnFollowResultListener done = () -> {
                topic.is_following = !topic.is_following;
                adapter.notifyDataSetChanged();
            };
            if (topic.is_following) {
                adapter.requestUnfollow(topic.user_id, done);
            } else {
                adapter.requestFollow(topic.user_id, done);
            }
        };
    }

    /** A mixed home row's follow button, shown while the author isn't followed: follows the author. */
    public FollowClickListener(com.torlelia.zhensuo.module.home.ui.adapter.MixDataAdapter adapter, com.torlelia.zhensuo.module.home.bean.HomeMixBean item, TextView followView) {
        this.followView = followView;
        this.staggered = v -> adapter.followUser(item, followView);
    }

    private View.OnClickListener staggered;

    @Override
    public void onClick(View v) {
        if (staggered != null) {
            staggered.onClick(v);
        } else if (topicAdapter != null) {
            topicAdapter.requestFollowUser(topic, followView);
        } else if (item.is_following) {
            adapter.unfollowUser(item, followView);
        } else {
            adapter.followUser(item, followView);
        }
    }
}
