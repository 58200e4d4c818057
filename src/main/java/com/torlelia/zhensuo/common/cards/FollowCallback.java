/*
 * Completes a follow request that FollowClickListener starts. On success it marks the user as
 * followed and switches the card's follow button to the selected state and followed label. A
 * non-null topicProvider picks the topic card's fields; otherwise the diary card's are used. On
 * error it only toasts a non-empty server message, leaving the model and button unchanged.
 */
package com.torlelia.zhensuo.common.cards;

import android.text.TextUtils;

import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;

import unnamed.ResponseCallback;

/**
 * 关注用户回调函数
 */
public class FollowCallback extends ResponseCallback<String> {
    public final FollowClickListener followListener;

    @Override
    public void onError(int httpCode, int bizCode, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils2.showCustomMessage(msg);
        }

    }

    @Override
    public void onSuccess(int status, String data, GMResponse<String> httpResult) {
        if (followListener.topicProvider != null) {
            followListener.bean.is_following = true;
            followListener.topicHolder.focusUserTv.setSelected(true);
            followListener.topicHolder.focusUserTv.setText(followListener.topicProvider.context.getResources().getString(R.string.fans_follow_btn));
            return;
        }
        followListener.user.is_following = true;
        followListener.holder.tvFollow.setSelected(true);
        followListener.holder.tvFollow.setText(DiaryCardProviderSingle.getContext(followListener.provider).getResources().getString(R.string.fans_follow_btn));
    }

    public FollowCallback(FollowClickListener followClickListener, int httpCode) {
        super(httpCode);
        this.followListener = followClickListener;
    }
}
