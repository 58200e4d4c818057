package unnamed;

import android.text.TextUtils;
import android.widget.TextView;

import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.ui.adapter.DiaryListAdapter;

/**
 * The answer to unfollowing a diary card's author: the card and its button show "follow" again.
 */
public class UnfollowCallback extends ResponseCallback<String> {
    private final DiaryListAdapter adapter;
    private final DiaryItem item;
    private final TextView followView;

    public UnfollowCallback(DiaryListAdapter adapter, int requestCode, DiaryItem item, TextView followView) {
        super(requestCode);
        this.adapter = adapter;
        this.item = item;
        this.followView = followView;
    }

    @Override
    public void onSuccess(int requestCode, String data, GMResponse<String> response) {
        item.is_following = false;
        adapter.updateFollowButton(followView, false);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        if (!TextUtils.isEmpty(error)) {
            ToastUtils2.showCustomMessage(error);
        }
    }
}
