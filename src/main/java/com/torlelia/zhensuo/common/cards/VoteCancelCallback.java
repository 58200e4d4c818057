/*
 * Handles the server's answer to cancelling a like on a group topic card. On success it marks the
 * bean unvoted, lowers its count by one and redraws the like view; on error it shows the server's
 * message.
 */
package com.torlelia.zhensuo.common.cards;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;

import unnamed.JsonObjectWrapper;
import unnamed.ResponseCallback;

public class VoteCancelCallback extends ResponseCallback<JsonObjectWrapper> {
    /**
     * Gives access to the bean, the provider's context and the holder that were bound when the
     * like was tapped.
     */
    final VoteClickListener listener;

    public VoteCancelCallback(VoteClickListener listener, int compositeId) {
        super(compositeId);
        this.listener = listener;
    }

    @Override
    public void onSuccess(int cid, JsonObjectWrapper response, GMResponse<JsonObjectWrapper> resp) {
        listener.bean.is_voted = false;
        listener.bean.vote_num --;
        Drawable drawable = listener.topicProvider.context.getResources().getDrawable(R.drawable.icon_group_like_unselect);
        listener.topicHolder.communityVoteTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // A count of 1 becomes 0 and shows the like label, the same rule bindVoteAndReply uses; 5
        // becomes 4 and shows 4.
        int vote_num = listener.bean.vote_num;
        if(vote_num > 0) {
            listener.topicHolder.communityVoteTv.setText(String.valueOf(vote_num));
        } else {
            listener.topicHolder.communityVoteTv.setText(listener.topicProvider.context.getResources().getString(R.string.answer_new_bottom_like));
        }
    }

    @Override
    public void onError(int cid, int status, String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils2.showCustomMessage(message);
        }
    }
}
