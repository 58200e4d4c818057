package com.torlelia.zhensuo.common.cards;

import android.text.TextUtils;

import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;

import unnamed.ResponseCallback;

/**
 * Handles the doUnfollow response started by FollowClickListener.
 */
public class UnfollowCallback extends ResponseCallback<String> {
    final FollowClickListener listener;

    public UnfollowCallback(FollowClickListener listener, int compositeId) {
        super(compositeId);
        this.listener = listener;
    }

    @Override
    public void onError(int cid, int status, String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils2.showCustomMessage(message);
        }
    }

    @Override
    public void onSuccess(int cid, String result, GMResponse<String> resp) {
        // The bean flag, selected state and text are switched together, matching the unfollowed
        // state set in bindUser.
        listener.bean.is_following = false;
        listener.holder.focusUserTv.setSelected(false);
        listener.holder.focusUserTv.setText(listener.provider.context.getResources().getString(R.string.user_home_following));
    }
}
