package com.torlelia.zhensuo.common.cards;

import android.text.TextUtils;

import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;

import unnamed.ResponseCallback;

/**
 * Handles the doFollow response started by FollowClickListener.
 */
public class FollowCallback extends ResponseCallback<String> {
    final FollowClickListener listener;

    public FollowCallback(FollowClickListener listener, int compositeId) {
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
        // The bean flag, selected state and text are switched together, matching the followed
        // state set in bindUser.
        listener.bean.is_following = true;
        listener.holder.focusUserTv.setSelected(true);
        listener.holder.focusUserTv.setText(listener.provider.context.getResources().getString(R.string.fans_follow_btn));
    }
}
