package unnamed;

import android.widget.TextView;

import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.ui.adapter.DiaryListAdapter;

/**
 * The answer to unfollowing a diary card's author: the card and its button show "follow" again.
 */
public class UnfollowCallback extends FollowCallback {
    public UnfollowCallback(DiaryListAdapter adapter, int requestCode, DiaryItem item, TextView followView) {
        super(adapter, requestCode, item, followView, false);
    }

    public UnfollowCallback(com.torlelia.zhensuo.module.home.ui.adapter.MixDataAdapter adapter, int requestCode, com.torlelia.zhensuo.module.home.bean.HomeMixBean item, TextView followView) {
        super(adapter, requestCode, item, followView, false);
    }

    public UnfollowCallback(com.torlelia.zhensuo.module.home.ui.adapter.HomeVideoAdapter adapter, int requestCode,
                            com.torlelia.zhensuo.module.home.bean.HomeVideoBean video, TextView followView) {
        super(adapter, requestCode, video, followView, false);
    }
}
