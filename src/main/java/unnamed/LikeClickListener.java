package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.topic.ui.adapter.DiaryListAdapter;
import com.torlelia.zhensuo.module.topic.ui.adapter.TopicCommonAdapter;

/**
 * A tap on a diary or topic card's like button votes for it, or takes the vote back.
 */
public class LikeClickListener implements View.OnClickListener {
    private DiaryListAdapter adapter;
    private DiaryItem item;
    private TopicCommonAdapter topicAdapter;
    private TopicItem topic;
    private com.torlelia.zhensuo.module.home.ui.adapter.HomeFeaturedListAdapter featuredAdapter;
    private com.torlelia.zhensuo.module.home.bean.HomeLiveV1Bean live;
    private final TextView likeText;
    private final ImageView likeIcon;
    private final Animation animation;

    public LikeClickListener(DiaryListAdapter adapter, DiaryItem item, TextView likeText, ImageView likeIcon, Animation animation) {
        this.adapter = adapter;
        this.item = item;
        this.likeText = likeText;
        this.likeIcon = likeIcon;
        this.animation = animation;
    }

    /** A topic card's like button: votes for the topic, or takes the vote back. */
    public LikeClickListener(TopicCommonAdapter adapter, TopicItem topic, TextView likeText, Animation animation, ImageView likeIcon) {
        this.topicAdapter = adapter;
        this.topic = topic;
        this.likeText = likeText;
        this.likeIcon = likeIcon;
        this.animation = animation;
    }

    /** A featured card's like button (the older home page): votes for its diary, or counts a like of its live. */
    public LikeClickListener(com.torlelia.zhensuo.module.home.ui.adapter.HomeFeaturedListAdapter adapter, DiaryItem item, boolean voted,
                             TextView likeText, ImageView likeIcon, Animation animation, com.torlelia.zhensuo.module.home.bean.HomeLiveV1Bean live) {
        this.featuredAdapter = adapter;
        this.item = item;
        this.live = live;
        this.likeText = likeText;
        this.likeIcon = likeIcon;
        this.animation = animation;
    }

    /** A mixed home row's like button: votes for the diary (isDiary) or post, or takes the vote back. */
    public LikeClickListener(com.torlelia.zhensuo.module.home.ui.adapter.MixDataAdapter adapter, boolean isDiary, com.torlelia.zhensuo.module.home.bean.HomeMixBean item, TextView likeText, ImageView likeIcon, Animation animation) {
        this.likeText = likeText;
        this.likeIcon = likeIcon;
        this.animation = animation;
        this.mixVote = () -> {
            if (isDiary) {
                adapter.voteDiary(item, likeText, likeIcon, animation);
            } else {
                adapter.toggleLike(item, likeText, likeIcon, animation);
            }
        };
    }

    private Runnable mixVote;

    @Override
    public void onClick(View v) {
        if (mixVote != null) {
            mixVote.run();
            return;
        }
        if (featuredAdapter != null) {
            if (item != null) {
                featuredAdapter.voteDiary(item, likeText, likeIcon, animation);
            } else {
                featuredAdapter.voteLive(live, likeText, likeIcon, animation);
            }
            return;
        }
        if (topicAdapter != null) {
            topicAdapter.toggleVote(topic, likeText, animation, likeIcon);
            return;
        }
        adapter.toggleVote(item, likeText, likeIcon, animation);
    }
}
