package unnamed;

import android.text.TextUtils;
import android.widget.TextView;

import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.module.home.bean.HomeVideoBean;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeVideoAdapter;
import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.ui.adapter.DiaryListAdapter;

/**
 * The answer to following a diary card's author: the card and its button show "following" (or,
 * for UnfollowCallback, "follow" again).
 */
public class FollowCallback extends ResponseCallback<String> {
    private final DiaryListAdapter adapter;
    private final DiaryItem item;
    private HomeVideoAdapter videoAdapter;
    private HomeVideoBean video;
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

    /** Following a video card's author (the older home page's video tab). */
    public FollowCallback(HomeVideoAdapter adapter, int requestCode, HomeVideoBean video, TextView followView) {
        this(adapter, requestCode, video, followView, true);
    }

    FollowCallback(HomeVideoAdapter adapter, int requestCode, HomeVideoBean video, TextView followView, boolean following) {
        this((DiaryListAdapter) null, requestCode, null, followView, following);
        this.videoAdapter = adapter;
        this.video = video;
    }

    /** Following a mixed home row's author (the older home page's mixed tab). */
    public FollowCallback(com.torlelia.zhensuo.module.home.ui.adapter.MixDataAdapter adapter, int requestCode, com.torlelia.zhensuo.module.home.bean.HomeMixBean item, TextView followView) {
        this(adapter, requestCode, item, followView, true);
    }

    FollowCallback(com.torlelia.zhensuo.module.home.ui.adapter.MixDataAdapter adapter, int requestCode, com.torlelia.zhensuo.module.home.bean.HomeMixBean item, TextView followView, boolean following) {
        this((DiaryListAdapter) null, requestCode, null, followView, following);
        this.mixAdapter = adapter;
        this.mixItem = item;
    }

    private com.torlelia.zhensuo.module.home.ui.adapter.MixDataAdapter mixAdapter;
    private com.torlelia.zhensuo.module.home.bean.HomeMixBean mixItem;

    @Override
    public void onSuccess(int requestCode, String data, GMResponse<String> response) {
        if (mixItem != null) {
            mixItem.is_following = following;
            mixAdapter.updateFollowButton(followView, following);
            return;
        }
        if (video != null) {
            video.is_following = following;
            videoAdapter.updateFollowButton(followView, following);
            return;
        }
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
