package unnamed;

import android.text.TextUtils;
import android.widget.TextView;

import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.ui.adapter.DiaryListAdapter;

/**
 * The answer to following a diary card's author: the card and its button show "following" (or,
 * for UnfollowCallback, "follow" again).
 */
public class FollowCallback extends ResponseCallback<String> {
    private final DiaryListAdapter adapter;
    private final DiaryItem item;
    private final TextView followView;
    private final boolean following;

    public FollowCallback(DiaryListAdapter adapter, int requestCode, DiaryItem item, TextView followView) {
        this(adapter, requestCode, item, followView, true);
    }

    FollowCallback(DiaryListAdapter adapter, int requestCode, DiaryItem item, TextView followView, boolean following) {
        super(requestCode);
        this.adapter = adapter;
        this.item = item;
        this.followView = followView;
        this.following = following;
    }

    @Override
    public void onSuccess(int requestCode, String data, GMResponse<String> response) {
        item.is_following = following;
        adapter.updateFollowButton(followView, following);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        if (!TextUtils.isEmpty(error)) {
            ToastUtils2.showCustomMessage(error);
        }
    }
}
