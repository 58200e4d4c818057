/*
 * Handles the reply to a vote request made from a community card. On error it only shows the
 * server message as a toast when one is given. On success it marks the listener's bean as voted,
 * adds one to its count, and updates the same holder's vote icon and number, so the card reflects
 * the vote without a rebind.
 */
package com.torlelia.zhensuo.common.cards;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.R;

import unnamed.ApiCallback;
import unnamed.ToastUtils;
import unnamed.VoteResult;

public class VoteAddCallback extends ApiCallback<VoteResult> {

    public final VoteClickListener listener;

    public VoteAddCallback(VoteClickListener listener, int action) {
        super(action);
        this.listener = listener;
    }

    @Override
    public void onError(int action, int errCode, String errMsg) {
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtils.show(errMsg);
        }
    }

    @Override
    public void onSuccess(int action, VoteResult result, GMResponse<VoteResult> gmResponse) {
        // The count is raised locally rather than read from result. For example, a bean with
        // vote_num 3 now shows "4" with the selected icon.
        listener.bean.is_voted = true;
        listener.bean.vote_num++;
        Drawable unselectDrawable = listener.topicProvider.context.getResources().getDrawable(R.drawable.icon_group_like_select);
        listener.topicHolder.communityVoteTv.setCompoundDrawablesWithIntrinsicBounds(unselectDrawable, null, null, null);
        if (listener.bean.vote_num > 0) {
            listener.topicHolder.communityVoteTv.setText(String.valueOf(listener.bean.vote_num));
        } else {
            listener.topicHolder.communityVoteTv.setText("");
        }
    }

}
