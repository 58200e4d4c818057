package com.torlelia.zhensuo.common.cards;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;

import unnamed.ResponseCallback;

/**
 * 点赞回调
 */
public class VoteCallback extends ResponseCallback<String> {
    public final VoteClickListener voteListener;

    @Override
    public void onError(int httpCode, int bizCode, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils2.showCustomMessage(msg);
        }

    }

    @Override
    public void onSuccess(int status, String data, GMResponse<String> httpResult) {
        // The count is raised locally by one, e.g. 0 becomes 1 and shows "1". The empty-text
        // branch is reached only when the count was below zero beforehand.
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
