package unnamed;

import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelia.zhensuo.module.home.bean.HomeMixBean;
import com.torlelia.zhensuo.module.home.ui.adapter.MixDataAdapter;

/** The answer to a vote (or its cancel) on a mixed home diary row: as on a post row (TopicVoteCallback). */
public class DiaryVoteCallback extends TopicVoteCallback {
    public DiaryVoteCallback(MixDataAdapter adapter, int requestCode, HomeMixBean item, ImageView likeIcon, Animation animation, TextView likeText) {
        super(adapter, requestCode, item, likeIcon, animation, likeText);
    }
}
