/*
 * Both constructors fill the same view fields. The video constructor leaves item null and stores
 * the video, and onSuccess chooses the bean by checking video first. An error only shows a toast
 * with the server's message, leaving the bean and views unchanged.
 */
package unnamed;

import android.text.TextUtils;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.ui.adapter.DiaryListAdapter;

/**
 * The answer to a vote (or its cancel) on a diary card: the vote flag flips, the count moves by
 * one, and a new vote plays the heart animation.
 */
public class VoteCallback extends ResponseCallback<String> {
    private final DiaryListAdapter adapter;
    private final DiaryItem item;
    private final ImageView likeIcon;
    private final Animation animation;
    private final TextView likeText;
    /**
     * Set only by the video constructor; when non-null it takes precedence over item.
     */
    private com.torlelia.zhensuo.module.home.bean.HomeVideoBean video;

    /** A video card's vote (the older home page's video tab): the same on the video. */
    public VoteCallback(com.torlelia.zhensuo.module.home.ui.adapter.HomeVideoAdapter adapter, int requestCode,
                        com.torlelia.zhensuo.module.home.bean.HomeVideoBean video, ImageView likeIcon, Animation animation, TextView likeText) {
        // The cast selects the diary constructor; the video adapter is not kept.
        this((DiaryListAdapter) null, requestCode, null, likeIcon, animation, likeText);
        this.video = video;
    }

    public VoteCallback(DiaryListAdapter adapter, int requestCode, DiaryItem item, ImageView likeIcon, Animation animation, TextView likeText) {
        super(requestCode);
        this.adapter = adapter;
        this.item = item;
        this.likeIcon = likeIcon;
        this.animation = animation;
        this.likeText = likeText;
    }

    @Override
    public void onSuccess(int requestCode, String data, GMResponse<String> response) {
        // Checked first because item is null for a video callback.
        if (video != null) {
            video.is_voted = !video.is_voted;
            // The new flag decides the step, and the result is clamped at zero: becoming voted
            // from 4 gives 5, while unvoting from 0 stays 0 instead of -1.
            video.vote_num = Math.max(0, video.vote_num + (video.is_voted ? 1 : -1));
            showVote(video.is_voted, video.vote_num);
            return;
        }
        item.is_voted = !item.is_voted;
        item.vote_num = Math.max(0, item.vote_num + (item.is_voted ? 1 : -1));
        showVote(item.is_voted, item.vote_num);
    }

    private void showVote(boolean voted, int voteNum) {
        likeIcon.setImageResource(voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like);
        // The animation is optional and plays only when the card becomes voted.
        if (voted && animation != null) {
            likeIcon.startAnimation(animation);
        }
        // Zero shows the like_mei text instead of a digit.
        if (voteNum == 0) {
            likeText.setText(R.string.like_mei);
        } else {
            likeText.setText(voteNum + "");
        }
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        if (!TextUtils.isEmpty(error)) {
            ToastUtils2.showCustomMessage(error);
        }
    }
}
