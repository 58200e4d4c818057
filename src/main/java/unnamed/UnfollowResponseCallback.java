package unnamed;

import android.widget.TextView;

import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.topic.ui.adapter.TopicCommonAdapter;

/** The answer to no longer following a topic card's author (see FollowResponseCallback). */
public class UnfollowResponseCallback extends FollowResponseCallback {
    public UnfollowResponseCallback(TopicCommonAdapter adapter, int requestCode, TopicItem item, TextView followView) {
        super(adapter, requestCode, item, followView, false);
    }

    public UnfollowResponseCallback(com.torlelia.zhensuo.module.home.ui.adapter.HomeStaggeredAdapter adapter, int requestCode, com.torlelia.zhensuo.module.home.ui.adapter.HomeStaggeredAdapter.OnFollowResultListener listener) {
        super(adapter, requestCode, listener);
    }
}
