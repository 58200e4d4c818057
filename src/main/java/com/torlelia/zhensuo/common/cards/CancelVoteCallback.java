/*
 * Undoes a diary card's vote once the server accepts the cancel request that VoteClickListener
 * sends. It clears is_voted, lowers vote_num by one and redraws the vote button with the
 * unselected icon. It reads only the listener's diary-card fields, because the topic card cancels
 * through a different callback. On error it only toasts a non-empty server message, so the card
 * keeps its voted state.
 */
package com.torlelia.zhensuo.common.cards;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;

import unnamed.ResponseCallback;

/**
 * 取消点赞回调
 */
public class CancelVoteCallback extends ResponseCallback<String> {
    public final VoteClickListener voteListener;

    @Override
    public void onError(int httpCode, int bizCode, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils2.showCustomMessage(msg);
        }

    }

    @Override
    public void onSuccess(int status, String data, GMResponse<String> httpResult) {
        voteListener.item.setIs_voted(false);
        voteListener.item.setVote_num(voteListener.item.getVote_num() - 1);
        Drawable drawable = DiaryCardProviderSingle.getContext(voteListener.provider).getResources().getDrawable(R.drawable.icon_group_like_unselect);
        voteListener.holder.communityVoteTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // A count that drops to zero shows the like label instead of a number, the same rule
        // bindVoteAndReply uses; for example 1 becomes 0 and the label appears.
        if (voteListener.item.getVote_num() > 0) {
            voteListener.holder.communityVoteTv.setText(String.valueOf(voteListener.item.getVote_num()));
        } else {
            voteListener.holder.communityVoteTv.setText(DiaryCardProviderSingle.getContext(voteListener.provider).getResources().getString(R.string.answer_new_bottom_like));
        }
    }

    public CancelVoteCallback(VoteClickListener voteClickListener, int httpCode) {
        super(httpCode);
        this.voteListener = voteClickListener;
    }
}
