package unnamed;

import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelia.zhensuo.module.home.ui.adapter.HomeFeaturedListAdapter;
import com.torlelia.zhensuo.module.topic.bean.DiaryItem;

/** The answer to a vote (or its cancel) on a featured diary card: as on a diary card (VoteCallback). */
public class VoteDiaryCallback extends VoteCallback {
    public VoteDiaryCallback(HomeFeaturedListAdapter adapter, int requestCode, DiaryItem item, ImageView likeIcon, Animation animation, TextView likeText) {
        super((com.torlelia.zhensuo.module.topic.ui.adapter.DiaryListAdapter) null, requestCode, item, likeIcon, animation, likeText);
    }
}
