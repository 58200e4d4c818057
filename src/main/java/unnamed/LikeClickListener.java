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

    @Override
    public void onClick(View v) {
        if (topicAdapter != null) {
            topicAdapter.toggleVote(topic, likeText, animation, likeIcon);
            return;
        }
        adapter.toggleVote(item, likeText, likeIcon, animation);
    }
}
