package unnamed;

import android.text.TextUtils;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.home.bean.HomeMixBean;
import com.torlelia.zhensuo.module.home.ui.adapter.MixDataAdapter;

/**
 * The answer to a vote (or its cancel) on a mixed home row: the vote flag flips, the count moves by
 * one, and a new vote plays the heart animation.
 */
public class TopicVoteCallback extends ResponseCallback<String> {
    private final HomeMixBean item;
    private final ImageView likeIcon;
    private final Animation animation;
    private final TextView likeText;

    public TopicVoteCallback(MixDataAdapter adapter, int requestCode, HomeMixBean item, ImageView likeIcon, Animation animation, TextView likeText) {
        super(requestCode);
        this.item = item;
        this.likeIcon = likeIcon;
        this.animation = animation;
        this.likeText = likeText;
    }

    @Override
    public void onSuccess(int requestCode, String data, GMResponse<String> response) {
        item.is_voted = !item.is_voted;
        item.vote_num = Math.max(0, item.vote_num + (item.is_voted ? 1 : -1));
        likeIcon.setImageResource(item.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like);
        if (item.is_voted && animation != null) {
            likeIcon.startAnimation(animation);
        }
        if (item.vote_num == 0) {
            likeText.setText(R.string.like_mei);
        } else {
            likeText.setText("" + item.vote_num);
        }
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        if (!TextUtils.isEmpty(error)) {
            ToastUtils2.showCustomMessage(error);
        }
    }
}
