package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.ui.adapter.DiaryListAdapter;

/**
 * A tap on a diary card's like button votes for the diary, or takes the vote back.
 */
public class LikeClickListener implements View.OnClickListener {
    private final DiaryListAdapter adapter;
    private final DiaryItem item;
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

    @Override
    public void onClick(View v) {
        adapter.toggleVote(item, likeText, likeIcon, animation);
    }
}
