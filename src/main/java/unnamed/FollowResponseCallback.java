package unnamed;

import android.text.TextUtils;
import android.widget.TextView;

import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.topic.ui.adapter.TopicCommonAdapter;

/**
 * The answer to following a topic card's author: the card's button shows "following" (or, for
 * UnfollowResponseCallback, "follow" again), on every card of that author.
 */
public class FollowResponseCallback extends ResponseCallback<String> {
    private final TopicCommonAdapter adapter;
    private final TopicItem item;
    private final boolean following;

    public FollowResponseCallback(TopicCommonAdapter adapter, int requestCode, TopicItem item, TextView followView) {
        this(adapter, requestCode, item, followView, true);
    }

    FollowResponseCallback(TopicCommonAdapter adapter, int requestCode, TopicItem item, TextView followView, boolean following) {
        super(requestCode);
        this.adapter = adapter;
        this.item = item;
        this.following = following;
    }

    /** A staggered home card's follow (or unfollow): the listener shows the new state. */
    public FollowResponseCallback(com.torlelia.zhensuo.module.home.ui.adapter.HomeStaggeredAdapter adapter, int requestCode, com.torlelia.zhensuo.module.home.ui.adapter.HomeStaggeredAdapter.OnFollowResultListener listener) {
        this(null, requestCode, null, null, true);
        this.listener = listener;
    }

    com.torlelia.zhensuo.module.home.ui.adapter.HomeStaggeredAdapter.OnFollowResultListener listener;

    @Override
    public void onSuccess(int requestCode, String data, GMResponse<String> response) {
        if (listener != null) {
            listener.onFollowResult();
            return;
        }
        for (TopicItem topic : adapter.getData()) {
            if (topic.user_id == item.user_id) {
                topic.is_following = following;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        if (!TextUtils.isEmpty(error)) {
            ToastUtils2.showCustomMessage(error);
        }
    }
}
