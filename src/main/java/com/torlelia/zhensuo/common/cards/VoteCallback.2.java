package com.torlelia.zhensuo.common.cards;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;

import unnamed.JsonObjectWrapper;
import unnamed.ResponseCallback;

/**
 * Handles the tractateVote response started by VoteClickListener.
 */
public class VoteCallback extends ResponseCallback<JsonObjectWrapper> {
    final VoteClickListener listener;

    public VoteCallback(VoteClickListener listener, int compositeId) {
        super(compositeId);
        this.listener = listener;
    }

    @Override
    public void onSuccess(int cid, JsonObjectWrapper response, GMResponse<JsonObjectWrapper> resp) {
        // The count rises by one locally, for example 0 to 1, and no count is read from the
        // response.
        listener.bean.is_voted = true;
        listener.bean.vote_num ++;
        Drawable drawable = listener.provider.context.getResources().getDrawable(R.drawable.icon_group_like_select);
        listener.holder.communityVoteTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        int vote_num = listener.bean.vote_num;
        // The else branch is reached only if the count was below zero before the increment.
        if(vote_num > 0) {
            listener.holder.communityVoteTv.setText(String.valueOf(vote_num));
        } else {
            listener.holder.communityVoteTv.setText("");
        }
    }

    @Override
    public void onError(int cid, int status, String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils2.showCustomMessage(message);
        }
    }
}
