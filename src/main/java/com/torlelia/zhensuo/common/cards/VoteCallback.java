/*
 * Applies a successful vote to a card: it sets is_voted, raises vote_num by one and redraws the
 * vote button with the selected icon and the new count. A non-null topicProvider on the listener
 * selects the group topic card's bean and holder; otherwise the diary item and holder are used.
 * VoteClickListener sent the request. On failure only a non-empty server message is toasted, so
 * the button stays unvoted.
 */
package com.torlelia.zhensuo.common.cards;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;

import unnamed.ResponseCallback;

/**
 * 点赞回调. T is String for the diary vote (voteDiary) and JsonObjectWrapper for the tractate
 * vote of the group topic card (tractateVote); the reply body is not read.
 */
public class VoteCallback<T> extends ResponseCallback<T> {
    public final VoteClickListener voteListener;

    @Override
    public void onError(int httpCode, int bizCode, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils2.showCustomMessage(msg);
        }

    }

    @Override
    public void onSuccess(int status, T data, GMResponse<T> httpResult) {
        if (voteListener.topicProvider != null) {
            voteListener.bean.is_voted = true;
            voteListener.bean.vote_num ++;
            Drawable drawable = voteListener.topicProvider.context.getResources().getDrawable(R.drawable.icon_group_like_select);
            voteListener.topicHolder.communityVoteTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            int vote_num = voteListener.bean.vote_num;
            // After the increment 4 becomes 5 and the button shows "5"; a non-positive result
            // shows empty text, whereas CancelVoteCallback shows the like label at zero.
            if(vote_num > 0) {
                voteListener.topicHolder.communityVoteTv.setText(String.valueOf(vote_num));
            } else {
                voteListener.topicHolder.communityVoteTv.setText("");
            }
            return;
        }
        voteListener.item.setIs_voted(true);
        voteListener.item.setVote_num(voteListener.item.getVote_num() + 1);
        Drawable drawable = DiaryCardProviderSingle.getContext(voteListener.provider).getResources().getDrawable(R.drawable.icon_group_like_select);
        voteListener.holder.communityVoteTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        if (voteListener.item.getVote_num() > 0) {
            voteListener.holder.communityVoteTv.setText(String.valueOf(voteListener.item.getVote_num()));
        } else {
            voteListener.holder.communityVoteTv.setText("");
        }
    }

    public VoteCallback(VoteClickListener voteClickListener, int httpCode) {
        super(httpCode);
        this.voteListener = voteClickListener;
    }
}
